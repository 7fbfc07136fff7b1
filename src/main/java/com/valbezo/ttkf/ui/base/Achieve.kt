/*
 * Lets screens run Observable requests with an optional loading indicator, post Runnables, show
 * toasts, and reach a dialog pool and a Context.
 */
package com.valbezo.ttkf.ui.base

import android.content.Context

import com.valbezo.ttkf.utils.DialogPool

import io.reactivex.Observable

interface Achieve {

    fun <R>execute(block:()->Observable<R>,callback:((R)->Unit)? = null,isShowLoading:Boolean? = false)

    fun showLoading()

    fun hideLoading()
    fun getDialogPool():DialogPool

    fun postDelayed(runnable: Runnable, delayMillis:Long)

    fun removeMessageCallback()
    fun post(runnable: Runnable)

    fun getContext():Context

    fun toast(text:String)
    fun toastError()
}
