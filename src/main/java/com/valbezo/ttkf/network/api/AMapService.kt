/*
 * Declares Retrofit GET endpoints for map-based listings. Each one turns a caller-built map into
 * URL query parameters and emits one BaseModel-wrapped list through an RxJava Observable.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.AMapBean
import com.valbezo.ttkf.bean.AMapHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AMapService {

    /**
     * The area calls decode into AMapBean lists and the house calls decode into AMapHouseBean
     * lists, for rent and second-hand alike.
     */
    @GET("/f/amap/findHouseAreaByRent")
    fun findHouseAreaByRent(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AMapBean>>>

    @GET("/f/amap/findHouseByRent")
    fun findHouseByRent(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AMapHouseBean>>>

    @GET("/f/amap/findHouseAreaBySecondHand")
    fun findHouseAreaBySecondHand(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AMapBean>>>

    @GET("/f/amap/findHouseBySecondHand")
    fun findHouseBySecondHand(@QueryMap params: HashMap<String, Any>): Observable<BaseModel<MutableList<AMapHouseBean>>>

}
