/*
 * Declares the Retrofit GET endpoints for new, agent, second-hand, rent and office housing, and
 * for estates and price reports. Filtered lists take a caller-built HashMap whose entries become
 * query parameters, while detail, layout, dynamic and agent lookups take single ids. Every
 * response is wrapped in BaseModel, sometimes around a BasePageModel page, and each method emits
 * it as either an RxJava Flowable or an Observable. When the caller omits memberId and memberType,
 * the detail endpoints fill them from AccountManager, so those values reflect the account at the
 * moment of the call.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.AreaAgentListBean
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.bean.BusinessHouseBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.NewHouseDyBean
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.bean.NewHouseSaleRecordBean
import com.valbezo.ttkf.bean.QuotesBean
import com.valbezo.ttkf.bean.QuotesDetailsBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.SearchAreaBean
import com.valbezo.ttkf.bean.ValueBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.base.BasePageModel
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segment that the base URL carries.
 */
interface HouseService {
    /**
     * Each map entry is sent as a query parameter using its value's string form, and the Flowable
     * emits the decoded body as one item.
     */
    @GET("/f/housing/new/list")
    fun getNewHouseList(@QueryMap params: HashMap<String, Any>): Flowable<BaseModel<List<NewHouseBean>>>

    /**
     * Returns a BasePageModel page rather than a plain list, unlike queryDynamicList, which uses
     * the same houseId key.
     */
    @GET("/f/housing/new/queryTop3DynamicList")
    fun queryTop3DynamicList(@Query("houseId") houseId: String): Observable<BaseModel<BasePageModel<NewHouseDyBean>>>

    @GET("/f/housing/new/queryLayoutList")
    fun queryLayoutList(@Query("houseId") houseId: String): Observable<BaseModel<MutableList<NewHouseLayoutBean>>>

    @GET("/f/housing/new/saleSalelist")
    fun queryNewHouseSaleSalelist(@Query("houseId") houseId: String): Observable<BaseModel<BasePageModel<NewHouseSaleRecordBean>>>

    /**
     * Shares its path with getNewHousefileList, but here businessId is an Int and type is a
     * required String.
     */
    @GET("/f/housing/new/fileList")
    fun getNewImageList(@Query("businessId") businessId: Int, @Query("type") type: String): Flowable<BaseModel<List<BannerBean>>>

    @GET("/f/housing/agent/list")
    fun getAgentList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<NewHouseBean>>>

    @GET("/f/housing/agent/saleSalelist")
    fun queryAgentHouseSaleSalelist(@Query("houseId") houseId: String): Observable<BaseModel<BasePageModel<NewHouseSaleRecordBean>>>

    @GET("/f/housing/agent/queryTop3DynamicList")
    fun queryAgentTop3DynamicList(@Query("houseId") houseId: String): Observable<BaseModel<BasePageModel<NewHouseDyBean>>>

    /**
     * Same shape as queryLayoutList under the agent path, but it decodes into a read-only List.
     */
    @GET("/f/housing/agent/queryLayoutList")
    fun queryAgentLayoutList(@Query("houseId") houseId: String): Observable<BaseModel<List<NewHouseLayoutBean>>>


    /**
     * The default values are evaluated on each call that leaves them out, so every such call reads
     * the current mark and mark type from AccountManager.
     */
    @GET("/f/housing/agent/detail")
    fun queryAgentDetail(@Query("houseId") houseId: String,
                         @Query("memberId") memberId: String = AccountManager.alloc().getUserMark(),
                         @Query("memberType") memberType: Int = AccountManager.alloc().getUserMarkType()
    )
            : Observable<BaseModel<NewHouseBean>>

    @GET("/f/housing/agent/fileList")
    fun getAgentImageList(@Query("businessId") businessId: Int, @Query("type") type: String): Flowable<BaseModel<List<BannerBean>>>

    /**
     * The Kotlin parameter businessId is sent under the query key housingId, and every
     * getHousingAgentUser variant below follows the same pattern.
     */
    @GET("/f/housing/agent/getHousingAgentUser")
    fun getDeleHousingAgentUser(@Query("housingId") businessId: Int): Observable<BaseModel<AgentUserBean>>

    /**
     * A null estateName drops the parameter from the request rather than sending an empty value.
     */
    @GET("/f/housing/estate/likeName")
    fun getAreaName(@Query("estateName") estateName: String?): Observable<BaseModel<MutableList<SearchAreaBean>>>

    @GET("/f/housing/rent/list")
    fun getRentList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<RentHouseBean>>>

    @GET("/f/housing/estate/saleRentlist")
    fun getAreaRentlist(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<BasePageModel<RentHouseBean>>>


    /**
     * Same path as getAreaRentlist; only the declared page type differs, so the same body is read
     * as HouseBean here.
     */
    @GET("/f/housing/estate/saleRentlist")
    fun getAreaSalelist(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<BasePageModel<HouseBean>>>

    /**
     * Uses the same map-to-query pattern as search, and both decode into AreaHouseBean lists.
     */
    @GET("/f/housing/estate/estateList")
    fun getEstateList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AreaHouseBean>>>

    @GET("/f/housing/estate/search")
    fun search(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AreaHouseBean>>>

    @GET("/f/housing/rent/guessList")
    fun rentGuessList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<RentHouseBean>>>

    @GET("/f/housing/new/helpSearchHouse")
    fun helpSearchHouse(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<NewHouseBean>>>

    @GET("/f/housing/new/getHousingAgentUser")
    fun getNewHousingAgentUser(@Query("housingId") businessId: Int): Observable<BaseModel<AgentUserBean>>

    /**
     * Omitting housingId sends 0, while an explicit null leaves it out.
     */
    @GET("/f/housing/agent/recommonList")
    fun recommonList(@Query("housingId") housingId: Int? = 0): Observable<BaseModel<MutableList<NewHouseBean>>>

    /**
     * Decodes into the nested NewHouseLayoutBean.ValueBean, which is a different type from the
     * top-level ValueBean that estimate returns.
     */
    @GET("/f/housing/estate/estateAllLayoutList")
    fun queryEstateAllLayoutList(@Query("estateId") estateId: String): Observable<BaseModel<MutableList<NewHouseLayoutBean.ValueBean>>>

    @GET("/f/housing/hardcoverWarranty/list")
    fun getHardcoverList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<HouseBean>>>

    @GET("/f/housing/secondHand/list")
    fun getSecondHandList(@QueryMap params: HashMap<String, Any>): Flowable<BaseModel<List<HouseBean>>>

    @GET("/f/housing/secondHand/guessList")
    fun guessList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<HouseBean>>>

    @GET("/f/housing/secondHand/helpSearchHouse")
    fun helpSearchSecondHandHouse(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<HouseBean>>>

    @GET("/f/housing/new/detail")
    fun queryNewDetail(@Query("houseId") houseId: String,
                       @Query("memberId") memberId: String = AccountManager.alloc().getUserMark(),
                       @Query("memberType") memberType: Int = AccountManager.alloc().getUserMarkType()
    ): Observable<BaseModel<NewHouseBean>>

    /**
     * With the default type of 0, this hits the same path as getNewImageList, but sends businessId
     * as a String and returns an Observable.
     */
    @GET("/f/housing/new/fileList")
    fun getNewHousefileList(@Query("businessId") businessId: String, @Query("type") type: Int = 0): Observable<BaseModel<MutableList<BannerBean>>>

    @GET("/f/housing/rent/queryHousingAgentUserList")
    fun getRentHousingAgentUserList(@Query("housingId") businessId: Int): Observable<BaseModel<MutableList<AgentUserBean>>>

    @GET("/f/housing/new/guessList")
    fun newGuessList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<NewHouseBean>>>

    @GET("/f/housing/rent/fileList")
    fun getRentImageList(@Query("businessId") businessId: Int, @Query("type") type: String): Flowable<BaseModel<List<BannerBean>>>

    @GET("/f/housing/rent/getHousingAgentUser")
    fun getRentHousingAgentUser(@Query("housingId") businessId: Int): Observable<BaseModel<AgentUserBean>>

    @GET("/f/housing/secondHand/getHousingAgentUser")
    fun getHousingAgentUser(@Query("housingId") businessId: Int): Observable<BaseModel<AgentUserBean>>

    /**
     * Omitting estateName sends an empty estateName parameter; only an explicit null leaves it
     * out.
     */
    @GET("/f/housing/report/queryCurMonthReport")
    fun queryCurMonthReport(@Query("estateName") estateName: String? = ""): Observable<BaseModel<QuotesBean>>

    @GET("/f/housing/office/list")
    fun getOfficeList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<BusinessHouseBean>>>

    /**
     * Unlike the other image-list calls, this one decodes into a MutableList.
     */
    @GET("/f/housing/office/fileList")
    fun getOfficeImageList(@Query("businessId") businessId: Int, @Query("type") type: String): Flowable<BaseModel<MutableList<BannerBean>>>

    @GET("/f/housing/office/getHousingAgentUser")
    fun getOfficeHouseAgentUser(@Query("housingId") businessId: Int): Observable<BaseModel<AgentUserBean>>

    /**
     * The default empty map sends the request with no query parameters at all.
     */
    @GET("/f/housing/report/queryDetailReport")
    fun queryDetailReport(@QueryMap params: HashMap<String, Any> = HashMap()): Observable<BaseModel<QuotesDetailsBean>>

    /**
     * The result comes back as a BasePageModel page, so the items sit inside the page wrapper.
     */
    @GET("/f/housing/secondHand/recommNewList")
    fun recommNewList(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<BasePageModel<HouseBean>>>

    @GET("/f/housing/secondHand/detail")
    fun querySecondHandDetail(@Query("houseId") houseId: String,
                              @Query("memberId") memberId: String = AccountManager.alloc().getUserMark(),
                              @Query("memberType") memberType: Int = AccountManager.alloc().getUserMarkType()
    ): Observable<BaseModel<HouseBean>>

    /**
     * Shares its path with queryRentDetail, but sends housingId instead of houseId, carries no
     * member fields and decodes into HouseBean rather than RentHouseBean.
     */
    @GET("/f/housing/rent/detail")
    fun getRentDetail(@Query("housingId") housingId: Int? = 0): Observable<BaseModel<HouseBean>>

    @GET("/f/housing/rent/detail")
    fun queryRentDetail(@Query("houseId") houseId: String,
                        @Query("memberId") memberId: String = AccountManager.alloc().getUserMark(),
                        @Query("memberType") memberType: Int = AccountManager.alloc().getUserMarkType()
    ): Observable<BaseModel<RentHouseBean>>

    @GET("/f/housing/rent/queryListByAlreadyRent")
    fun queryRentListByAlreadySale(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<RentHouseBean>>>

    @GET("/f/housing/rent/queryListByCircle")
    fun queryRentListByCircle(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<RentHouseBean>>>

    @GET("/f/housing/rent/queryListByEstate")
    fun queryRentListByEstate(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<RentHouseBean>>>

    @GET("/f/housing/rent/queryListByRecomm")
    fun queryRentListByRecomm(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<RentHouseBean>>>

    @GET("/f/housing/secondHand/queryListByAlreadySale")
    fun queryListByAlreadySale(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<HouseBean>>>

    @GET("/f/housing/secondHand/queryListByCircle")
    fun queryListByCircle(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<HouseBean>>>

    @GET("/f/housing/secondHand/queryListByEstate")
    fun queryListByEstate(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<HouseBean>>>

    @GET("/f/housing/secondHand/queryListByRecomm")
    fun queryListByRecomm(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<List<HouseBean>>>

    /**
     * Returns a single ValueBean instead of a list.
     */
    @GET("/f/housing/priceEstimate/estimate")
    fun estimate(@QueryMap params: HashMap<String, Any>):Observable<BaseModel<ValueBean>>

    /**
     * Paged like getAreaSalelist, with HouseBean items read from the BasePageModel.
     */
    @GET("/f/housing/estate/querySecondListByEstate")
    fun querySecondListByEstate(@QueryMap params: HashMap<String, Any>):Observable<BaseModel<BasePageModel<HouseBean>>>

    /**
     * Returns the full dynamic list as a plain list, whereas queryTop3DynamicList wraps its items
     * in a page.
     */
    @GET("/f/housing/new/queryDynamicList")
    fun queryDynamicList(@Query("houseId") houseId: String):Observable<BaseModel<MutableList<NewHouseDyBean>>>

    @GET("/f/housing/secondHand/fileList")
    fun getSecondHandImageList(@Query("businessId") businessId: Int, @Query("type") type: String): Flowable<BaseModel<List<BannerBean>>>

    /**
     * Looks up one estate by estateId and decodes it into a single AreaHouseBean.
     */
    @GET("/f/housing/estate/estateDetail")
    fun getEstateDetail(@Query("estateId") estateId: String):Observable<BaseModel<AreaHouseBean>>

    @GET("/f/housing/office/detail")
    fun queryOfficeDetail(@Query("houseId") houseId: String,
                          @Query("memberId") memberId: String = AccountManager.alloc().getUserMark(),
                          @Query("memberType") memberType: Int = AccountManager.alloc().getUserMarkType()
    ): Observable<BaseModel<BusinessHouseBean>>
    /**
     * Decodes into full NewHouseLayoutBean items, unlike queryEstateAllLayoutList, which yields
     * its nested ValueBean.
     */
    @GET("/f/housing/estate/estateLayoutList")
    fun queryEstateLayoutList(@Query("estateId") estateId: String):Observable<BaseModel<MutableList<NewHouseLayoutBean>>>
    @GET("/f/housing/estate/queryRentListByEstate")
    fun queryEstateRentListByEstate(@QueryMap params: HashMap<String, Any>):Observable<BaseModel<BasePageModel<RentHouseBean>>>
    /**
     * The response is a single AreaAgentListBean object rather than a list.
     */
    @GET("/f/housing/estate/queryTop3CurEstateAgentUserList")
    fun queryTop3CurEstateAgentUserList(@Query("estateId") estateId: String):Observable<BaseModel<AreaAgentListBean>>
}
