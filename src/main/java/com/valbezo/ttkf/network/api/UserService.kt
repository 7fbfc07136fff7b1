/*
 * Declares the Retrofit endpoints for member login and profile, favourites, browsing history,
 * listing submissions, recommendations, feedback and agent data. Every method is a form-encoded
 * POST; parameters become form fields either one at a time through Field or all at once from a map
 * through FieldMap. Each response is wrapped in BaseModel with a per-endpoint payload type.
 * BaseFragment.getData builds implementations by passing this interface's class to
 * RxHttp.getRx(...).create. Login and user-fetch calls return Flowable while the rest return
 * Observable, and only the Observable ones fit the execute helper in Achieve.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.BusinessHouseBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.HouseRecordBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.RecommRecordBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.UserInfoBean
import com.valbezo.ttkf.bean.VersionV0
import com.valbezo.ttkf.bean.base.BaseModel

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Stops Kotlin from writing wildcard types into the generated Java signatures that Retrofit reads
 * by reflection. Kotlin builds default argument values at the call site whenever a caller leaves
 * them out. So each omitted memberId is read from AccountManager at that moment, not once when the
 * service is created. Other defaults fill in fixed values: platform "android", memberType "2",
 * dataType 1, page 1, limit 999 and an empty token.
 */
@JvmSuppressWildcards
interface UserService{
    //验证码
    @FormUrlEncoded
    @POST("/f/member/sendCode")
    fun getVerifyCode(@Field("sendType") sendType:String,@Field("mobile") mobile:String):Flowable<BaseModel<Any>>
    //登录
    @FormUrlEncoded
    @POST("/f/member/login")
    fun doLogin(@Field("code") code:String,@Field("mobile") mobile:String,@Field("deviceNo") deviceNo:String):Flowable<BaseModel<UserInfoBean>>
    //获取版本
    @FormUrlEncoded
    @POST("/f/app/version/getVersion")
    fun getVersion(@Field("platform") platform:String = "android"):Observable<BaseModel<VersionV0>>
    //修改昵称
    @FormUrlEncoded
    @POST("/f/member/updateNickeName")
    fun updateNickeName(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>
    //修改头像
    @FormUrlEncoded
    @POST("/f/member/updateHeadImg")
    fun updateHeadImg(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>
    //图文客服-推荐客户-保存
    @FormUrlEncoded
    @POST("/f/member/Recomm/submitCustomers")
    fun submitCustomers(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>
    //搜藏
    @FormUrlEncoded
    @POST("/f/member/follow/addRecord")
    fun addRecord(@Field("housingId") housingId:String,@Field("businessType") businessType:String,@Field("memberId")memberId:String = AccountManager.alloc().userInfo.member.id.toString(),@Field("memberType")memberType:String = "2"):Observable<BaseModel<Any>>
    //取消搜藏
    @FormUrlEncoded
    @POST("/f/member/follow/cancel")
    fun cancel(@Field("housingId") housingId:String,@Field("businessType") businessType:String,@Field("memberId")memberId:String = AccountManager.alloc().userInfo.member.id.toString(),@Field("memberType")memberType:String = "2"):Observable<BaseModel<Any>>
    //清空浏览记录
    @FormUrlEncoded
    @POST("/f/member/browseRecord/clear")
    fun clearRecord(@Field("businessType") businessType:String,@Field("memberId")memberId:String = AccountManager.alloc().getUserMark()):Observable<BaseModel<Any>>

    //免费推房
    @FormUrlEncoded
    @POST("/f/member/sellingLease/submitLease")
    fun submitLease(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>
    /**
     * Shares the sellingLease path with submitLease above. Every entry in the map is sent as its
     * own form field, so the caller's map decides exactly which fields the server receives.
     * Retrofit rejects a null key or a null value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("/f/member/sellingLease/submitSelling")
    fun submitSelling(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>

    //登出
    @FormUrlEncoded
    @POST("/f/member/logOut")
    fun logOut(@Field("token") token:String = ""):Observable<BaseModel<Any>>
    //获取用户信息
    @FormUrlEncoded
    @POST("/f/member/getUser")
    fun getUser(@Field("token") token:String = ""):Flowable<BaseModel<UserInfoBean>>
    //收藏整合的
    @FormUrlEncoded
    @POST("/f/member/follow/housingSecondHandList")
    fun getSecondHandList(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<HouseBean>>>
    //租赁的收藏
    @FormUrlEncoded
    @POST("/f/member/follow/rentList")
    fun getRentList(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<RentHouseBean>>>
    //新房的收藏
    @FormUrlEncoded
    @POST("/f/member/follow/newList")
    fun getNewList(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<NewHouseBean>>>
    //办公的收藏
    @FormUrlEncoded
    @POST("/f/member/follow/officeList")
    fun getOfficeList(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<BusinessHouseBean>>>

    //浏览整合的
    @FormUrlEncoded
    @POST("/f/member/browseRecord/housingSecondHandList")
    fun getSecondbrowseRecord(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<HouseBean>>>
    //租赁的浏览
    @FormUrlEncoded
    @POST("/f/member/browseRecord/rentList")
    fun getRentbrowseRecord(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<RentHouseBean>>>
    //新房的浏览
    @FormUrlEncoded
    @POST("/f/member/browseRecord/newList")
    fun getNewbrowseRecord(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<NewHouseBean>>>

    //登录经纪人
    @FormUrlEncoded
    @POST("/f/agent/user/login")
    fun agentLogin(@Field("password") password:String, @Field("mobile")mobile:String):Observable<BaseModel<UserInfoBean>>

    //获取经纪人信息
    @FormUrlEncoded
    @POST("/f/agent/user/getUser")
    fun getAgentUser(@Field("token") token:String = ""):Flowable<BaseModel<UserInfoBean>>

    //图文客服-我的推荐-列表
    @FormUrlEncoded
    @POST("/f/member/Recomm/list")
    fun getRecommRecord(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<RecommRecordBean>>>

    //图文客服-推荐房源
    @FormUrlEncoded
    @POST("/f/member/Recomm/recommHouse")
    fun recommHouse(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>

    //意见反馈
    @FormUrlEncoded
    @POST("/f/member/suggest/submit")
    fun submit(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<Any>>

    // 经纪人列表
    @FormUrlEncoded
    @POST("/f/agent/user/list")
    fun getAgentList(@FieldMap params:HashMap<String,Any>):Observable<BaseModel<List<AgentUserBean>>>

    //获取经纪人基本信息
    @FormUrlEncoded
    @POST("/f/agent/user/info")
    fun getAgentInfo(@Field("agentUserId") agentUserId:String):Observable<BaseModel<AgentUserBean>>
    //租售记录
    @FormUrlEncoded
    @POST("/f/agent/user/queryRentSaleRecordList")
    fun queryRentSaleRecordList(@Field("agentUserId") agentUserId:String, @Field("dataType")dataType:Int = 1):Observable<BaseModel<List<HouseRecordBean>>>
    //租售记录 前4条
    @FormUrlEncoded
    @POST("/f/agent/user/queryRentSaleRecordListTop4")
    fun queryRentSaleRecord(@Field("agentUserId") agentUserId:String):Observable<BaseModel<List<AreaHouseBean>>>


    //可租的房源
    @FormUrlEncoded
    @POST("/f/agent/user/queryRentList")
    fun queryRentList(@Field("agentUserId") agentUserId:String, @Field("page")page:Int = 1, @Field("limit") limit:Int = 999):Observable<BaseModel<List<RentHouseBean>>>
    //可售的房源
    @FormUrlEncoded
    @POST("/f/agent/user/querySecoundHandList")
    fun querySecondHandList(@Field("agentUserId") agentUserId:String, @Field("page")page:Int = 1, @Field("limit") limit:Int = 999):Observable<BaseModel<List<HouseBean>>>

}
