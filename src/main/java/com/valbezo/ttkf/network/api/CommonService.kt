package com.valbezo.ttkf.network.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CommonService {

    /**
     * Fetches a file from a full address; the body is streamed, not held in memory.
     */
    @Streaming
    @GET
    fun downloadVideo(@Url url: String): Observable<ResponseBody>
}
