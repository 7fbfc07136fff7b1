/*
 * Retrofit endpoint that uploads files as one multipart POST.
 */
package com.valbezo.ttkf.network.api

import com.valbezo.ttkf.bean.base.BaseModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileService {
    /**
     * Each array element becomes its own part, so callers must build each part's name and body
     * before calling.
     */
    @Multipart
    @POST("/f/file/upload")
    fun upLoadImg(@Part parts: Array<MultipartBody.Part>): Observable<BaseModel<Any>>
}
