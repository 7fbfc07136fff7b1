/*
 * Retrofit endpoints for SysMsgBean member messages. A map-filtered list comes back as a Flowable,
 * and token-plus-memberId calls either act on one message id or fetch a single latest message.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.SysMsgBean
import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MessageService {
    @GET("/f/memberMsg/list")
    fun getMemberSystemMsgList(@QueryMap params: HashMap<String, Any>): Flowable<BaseModel<List<SysMsgBean>>>

    /**
     * Token and member id travel as URL query parameters, as in getLastMsg, and the response body
     * is left untyped as Any.
     */
    @GET("/f/memberMsg/setMsgAlready")
    fun setMsgAlready(@Query("token") token: String, @Query("memberId") memberId: String, @Query("msgId") msgId: String): Observable<BaseModel<Any>>

    @GET("/f/memberMsg/getLastMsg")
    fun getLastMsg(@Query("token") token: String, @Query("memberId") memberId: String): Observable<BaseModel<SysMsgBean>>
}
