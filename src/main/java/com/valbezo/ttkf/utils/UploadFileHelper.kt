package com.valbezo.ttkf.utils

import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.network.api.FileService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads one file (multipart parts "file" and "type") and hands back the URL the server stores
 * it under. The listener is called on the main thread.
 */
class UploadFileHelper {

    interface onUploadListener {
        fun onStart()

        fun onSuccess(path: String?)

        fun onFail()
    }

    fun start(file: File, type: String, listener: onUploadListener) {
        val parts = arrayOf(
            MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file)),
            MultipartBody.Part.createFormData("type", type)
        )
        listener.onStart()
        // An RxHttp exists by now (the app has made requests), so no context is needed here.
        RxHttp.getRx(null).create(FileService::class.java).upLoadImg(parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) listener.onSuccess(it.data?.toString()) else listener.onFail()
            }, {
                it.printStackTrace()
                listener.onFail()
            })
    }
}
