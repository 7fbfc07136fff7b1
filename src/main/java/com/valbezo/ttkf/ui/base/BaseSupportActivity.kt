/*
 * Base activity that sets up the status bar in onCreate, builds a loading overlay, and runs
 * Observable work through execute. execute shows and hides that overlay, hands each emitted item
 * to a callback and shows a toast on error. Subscriptions are kept in a shared CompositeDisposable
 * and pending main-thread posts in a lazily made Handler. onDestroy disposes the first and clears
 * the second, so callbacks and posted runnables do not run after destruction. Subclasses choose
 * the bar layout through isFull and isKeyboardEnable.
 */
package com.valbezo.ttkf.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.valbezo.ttkf.R
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.hideInput
import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.utils.DialogPool

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportActivity

abstract class BaseSupportActivity : SupportActivity(), Achieve {

    /**
     * Created on first use only, with this activity passed as its owner.
     */
    private val pool: DialogPool by lazy { DialogPool(this) }
    val gson by lazy {
        Gson()
    }
    private var mHud: KProgressHUD? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mHandler: Handler? = null
    protected val immersionBar: ImmersionBar by lazy {
        ImmersionBar.with(this)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode lets content draw under a transparent status bar and always enables
        // keyboard handling; otherwise content fits below a white bar and keyboard handling
        // follows isKeyboardEnable.
        if (isFull())
            immersionBar.fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .init()
        else
            immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(isKeyboardEnable())//解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .init()
        // Until this runs mHud is null, so showLoading and hideLoading do nothing.
        initProgressHud()
    }

    open fun isFull() = false

    open fun isKeyboardEnable() = false

    private fun initProgressHud() {
        val imageView = ImageView(this)
        // The spinner image is 50 dp square, converted to pixels.
        imageView.layoutParams = ViewGroup.LayoutParams(50f.dp2px(), 50f.dp2px())
        imageView.scaleType = ImageView.ScaleType.CENTER
        Glide.with(this).load(R.mipmap.loading).into(imageView)
        mHud = KProgressHUD(this)
            .setCustomView(imageView)
    }

    /**
     * Builds an instance of the interface clazz from the client that RxHttp.getRx returns for this
     * activity.
     */
    fun <T> getData(clazz: Class<T>): T {
        return RxHttp.getRx(this)
            .create(clazz)
    }

    override fun onResume() {
        super.onResume()
        hideInput()
    }

    /**
     * isShowLoading must not be null, since the !! throws otherwise. Both subscribing and delivery
     * happen on the main thread. callback runs once per emitted item, and the overlay is hidden on
     * completion or on error, not after each item.
     */
    override fun <R> execute(block: () -> Observable<R>, callback: ((R) -> Unit)?, isShowLoading: Boolean?) {
        if (isShowLoading!!)
            showLoading()
        block().subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<R> {
                override fun onComplete() {
                    if (isShowLoading)
                        hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering each subscription lets onDestroy dispose it, so a late result
                    // does not reach a destroyed activity.
                    addDispose(d)
                }

                override fun onNext(t: R) {

                    callback?.invoke(t)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e("onError", "onError = ${e.message}")
                    if (isShowLoading)
                        hideLoading()
                    // The same fixed message is shown whatever the error was.
                    toastError()
                }
            })
    }

    private fun addDispose(disposable: Disposable) {
        if (mCompositeDisposable == null)
            mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(disposable)
    }

    private fun unDispose() {
        mCompositeDisposable?.clear()
    }

    override fun onDestroy() {
        // clear disposes every tracked subscription; nulling the field means a later addDispose
        // makes a fresh container.
        unDispose()
        mCompositeDisposable = null
        if (mHandler != null) {
            removeMessageCallback()
        }
        super.onDestroy()
    }

    override fun getDialogPool() = pool

    override fun showLoading() {
        // Comparing with false and true makes a null mHud a no-op and avoids showing twice or
        // dismissing twice.
        if (mHud?.isShowing == false)
            mHud?.show()
    }

    override fun hideLoading() {
        if (mHud?.isShowing == true)
            mHud!!.dismiss()
    }

    override fun getContext(): Context = this

    private fun getHandler(): Handler {
        // Created on the main looper, so post and postDelayed always run their runnables on the UI
        // thread.
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        return mHandler!!
    }

    override fun post(runnable: Runnable) {
        getHandler().post(runnable)
    }

    override fun postDelayed(runnable: Runnable, delayMillis: Long) {
        getHandler().postDelayed(runnable, delayMillis)
    }

    override fun removeMessageCallback() {
        // Passing null removes every pending runnable and message on this handler.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun toastError() {
        Toast.makeText(this, "网络繁忙请稍后再试", Toast.LENGTH_SHORT).show()
    }
}
