package com.valbenor.commonbase.utils.audio

import com.valbezo.ttkf.Constants
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.network.api.CommonService
import com.valbezo.ttkf.ui.base.Achieve
import com.valbezo.ttkf.utils.FileUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.ResponseBody

class AudioDownloadManager<V : Achieve>(val url: String, val context: V) {

    /**
     * The callback gets the cached file immediately, or, after a download, on the main thread once
     * the whole body has been written (off the main thread) and moved into place.
     */
    fun start(callback: ((File) -> Unit)?, isShowLoading: Boolean = true) {
        val videoPath = Constants.APP_AUDIO.add(FileUtils.getFileNameByUrl(url))
        val videoFile = File(videoPath)
        val partFile = File(videoPath.add(".part"))
        // Any file already at this path counts as downloaded, so no request is made. Only a whole
        // body is moved here: a download that breaks off leaves just its part file.
        if (videoFile.exists()) {
            callback?.invoke(videoFile)
            return
        }

        // Creates the audio directory so the write in onNext has a place to go.
        videoFile.parentFile?.mkdirs()

        val observable = RxHttp.getRx(context.getContext()).create(CommonService::class.java)
                .downloadVideo(url)
        observable
                .io()
                // The body is read and written on the io thread; a failure there reaches onError.
                .doOnNext {
                    FileUtils.writeFile(it.byteStream(), partFile)
                    partFile.renameTo(videoFile)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs after both success and error, so the loading view is hidden either way.
                    if (isShowLoading) {
                        context.hideLoading()
                    }
                }
                .subscribe(
                        object : Observer<ResponseBody> {
                            override fun onComplete() {
                                callback?.invoke(videoFile)
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(responseBody: ResponseBody) {
                            }

                            override fun onError(e: Throwable) {
                                e.message?.let { context.toast(it) } ?: context.toastError()
                            }

                        }
                )
    }
}
