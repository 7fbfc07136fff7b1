/*
 * Retrofit endpoints for region data: the child regions under a parent id, and a single current
 * region by type.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.RegionBean
import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface RegionService {

    @GET("/f/region/findListByParentId")
    fun findListByParentId(@Query("parentId") parentId: String): Flowable<BaseModel<MutableList<RegionBean>>>

    /**
     * Omitting type sends 0, while an explicit null leaves the parameter out.
     */
    @GET("/f/region/getCurRegin")
    fun getCurRegion(@Query("type") type: Int? = 0): Flowable<BaseModel<RegionBean>>
}
