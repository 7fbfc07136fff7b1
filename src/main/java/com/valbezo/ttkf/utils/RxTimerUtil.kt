package com.valbezo.ttkf.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Count-down timer: ticks 0 until count - 1, one period apart (the first after one period), then
 * finishes. Callbacks run on the main thread.
 */
class RxTimerUtil {

    interface IRxNext {
        fun doNext(number: Long)

        fun doFinish()
    }

    private var disposable: Disposable? = null

    fun interval(milliseconds: Long, count: Long, next: IRxNext) {
        cancel()
        disposable = Observable.intervalRange(0, count, milliseconds, milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ next.doNext(it) }, { it.printStackTrace() }, { next.doFinish() })
    }

    /**
     * Stops the ticks; doFinish is not called.
     */
    fun cancel() {
        disposable?.dispose()
        disposable = null
    }

    companion object {
        fun alloc(): RxTimerUtil = RxTimerUtil()
    }
}
