/*
 * Retrofit endpoints that fetch news through form-encoded POSTs, wrapped in BaseModel and emitted
 * as Flowables.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.NewsBean
import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NewsService {

    /**
     * Map entries are written into the request body as form fields rather than into the URL.
     */
    @FormUrlEncoded
    @POST("/f/news/list")
    fun getNewsList(@FieldMap params: HashMap<String, Any>): Flowable<BaseModel<List<NewsBean>>>

    @FormUrlEncoded
    @POST("/f/news/view")
    fun getNewsDetails(@Field("id") id: String):Flowable<BaseModel<Any>>

}
