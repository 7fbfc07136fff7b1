/*
 * Retrofit endpoint that fetches HomeBannerBean entries for an advert type id.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface AdvertService {
    /**
     * If the argument is omitted, advTypeId=0 is sent; passing null leaves the parameter out of
     * the URL.
     */
    @GET("/f/advert/list")
    fun getAdvertList(@Query("advTypeId") advTypeId: Int? = 0): Flowable<BaseModel<List<HomeBannerBean>>>
}
