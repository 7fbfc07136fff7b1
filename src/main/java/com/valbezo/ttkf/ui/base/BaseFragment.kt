/*
 * Fragment base that implements Achieve with a progress HUD, an RxJava subscription registry and a
 * lazily created main-thread Handler. The HUD is built in onCreate, the layout is inflated from
 * getLayout, and initView runs once the view exists. execute subscribes to a request and delivers
 * each result to the callback on the main thread. It registers the subscription so that onDestroy
 * can dispose all pending requests, dismiss the HUD and drop queued Runnables. getData hands out
 * Retrofit service implementations from RxHttp for the hosting activity.
 */
package com.valbezo.ttkf.ui.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.valbezo.ttkf.R
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.utils.DialogPool

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment : SupportFragment(), Achieve {
    val gson by lazy { Gson() }
    /**
     * activity!! throws if the pool is first requested while the fragment is detached. The pool is
     * created on the first getDialogPool call and then reused.
     */
    private val pool by lazy { DialogPool(activity!!) }
    private var mHandler: Handler? = null
    override fun onResume() {
        super.onResume()
        hideSoftInput()
    }
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Building the HUD in onCreate means showLoading and hideLoading only act after this
        // point, because both check mHud for null.
        initProgressHud()
    }

    abstract fun setImmersionBar(immersionBar: ImmersionBar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(),container,false)
    }

    abstract fun getLayout(): Int

    abstract fun initView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private var mHud: KProgressHUD?=null

    private fun initProgressHud() {
        val loadingImg = ImageView(activity)
        // The spinner image is fixed at 50dp square, converted to pixels, and centred without
        // scaling.
        loadingImg.layoutParams = ViewGroup.LayoutParams(50f.dp2px(), 50f.dp2px())
        loadingImg.scaleType = ImageView.ScaleType.CENTER
        Glide.with(this).load(R.mipmap.loading).into(loadingImg)
        mHud = KProgressHUD(activity)
                .setCustomView(loadingImg)
    }

    fun <T> getData(clazz: Class<T>): T {
        return RxHttp.getRx(activity).create(clazz)
    }

    override fun toast(text: String) {
        Toast.makeText(activity,text,Toast.LENGTH_SHORT).show()
    }

    override fun toastError() {
        Toast.makeText(activity,"网络繁忙请稍后再试",Toast.LENGTH_SHORT).show()
    }

    override fun <R> execute(block: () -> Observable<R>, callback: ((R) -> Unit)?, isShowLoading:Boolean?) {
        // The default of false comes from Achieve, because overriding functions cannot declare
        // their own defaults. An explicit null passed here throws a NullPointerException.
        if (isShowLoading!!){
            showLoading()
        }
        // Callbacks arrive on the main thread, so the callback may touch views directly.
        block().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<R> {
                    override fun onComplete() {
                        if (isShowLoading) {
                            hideLoading()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription lets onDestroy cancel it. After that,
                        // neither the callback nor hideLoading runs for this request.
                        this@BaseFragment.addDispose(d)
                    }

                    override fun onNext(t: R) {
                        callback?.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (isShowLoading) {
                            hideLoading()
                        }
                        // Every error shows the same generic message, and the callback is not
                        // called.
                        toastError()
                    }

                })
    }

    private fun addDispose(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    private fun unDispose() {
        // clear disposes every registered subscription but leaves the container usable.
        mCompositeDisposable?.clear()
    }

    override fun onDestroy() {
        // Disposing first stops late results from invoking callbacks on a destroyed fragment.
        unDispose()
        mCompositeDisposable = null
        // A disposed request never reaches onComplete or onError, so its loading is hidden here.
        hideLoading()
        // Skipped when no Runnable was ever posted, since the handler would not exist yet.
        if (mHandler != null) {
            removeMessageCallback()
        }
        super.onDestroy()
    }

    override fun showLoading(){
        if (mHud != null && !mHud!!.isShowing) {
            mHud!!.show()
        }
    }
    /**
     * 关闭loading
     */
    override fun hideLoading() {
        if (mHud != null && mHud!!.isShowing) {
            mHud!!.dismiss()
        }
    }

    private val handler:Handler
    get() {
        // Created on first use and bound to the main looper, so posted Runnables run on the UI
        // thread.
        if (mHandler == null){
            mHandler = Handler(Looper.getMainLooper())
        }
        return mHandler!!
    }

    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun getDialogPool(): DialogPool {
        return pool
    }

    override fun postDelayed(runnable: Runnable, delayMillis:Long) {
        handler.postDelayed(runnable,delayMillis)
    }

    override fun removeMessageCallback() {
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun getContext(): Context {
        // Throws once the fragment is detached from its activity.
        return activity!!
    }
}
