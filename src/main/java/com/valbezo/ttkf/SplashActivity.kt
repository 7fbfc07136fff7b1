/*
 * Shows a splash screen with an advert banner and a skip countdown, then decides where the user
 * goes next. On API 23 and above it first makes sure the requested permissions are granted through
 * PermissionHelper, and startApp runs only after that. startApp starts a five-second countdown and
 * loads the banner. Either the countdown ending or a tap on the skip label calls jump, and a flag
 * lets that run once. With a valid token it refreshes the user profile from the agent or normal
 * endpoint before opening MainActivity or LoginActivity; without one it opens MainActivity
 * directly.
 */
package com.valbezo.ttkf

import android.content.Intent
import android.os.Build
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.UserInfoBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.login.LoginActivity
import com.valbezo.ttkf.ui.web.WebActivity
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.valbezo.ttkf.utils.PermissionHelper
import com.valbezo.ttkf.utils.RxTimerUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ac_splash_layout.*

class SplashActivity : BaseActivity() {

    override fun getLayout(): Int =R.layout.ac_splash_layout

    override fun isFull(): Boolean = true


    override fun initViews() {

        // Below Android M permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) startApp()
        else {
            if (mPermissionHelper.isAllRequestedPermissionGranted) {
                startApp()
            } else {
                mPermissionHelper.applyPermissions()
            }
        }
        // The callback is reached through the results forwarded in onRequestPermissionsResult and
        // onActivityResult below, which arrive after initViews returns.
        mPermissionHelper.setOnApplyPermissionListener(object : PermissionHelper.OnApplyPermissionListener {
            override fun onAfterApplyAllPermission() {
                startApp()
            }
        })
        tv_jump.topMargin()
    }

    override fun loadData() {

    }

    private val mPermissionHelper by lazy {
        PermissionHelper(this)
    }
    private  val timer by lazy{RxTimerUtil.alloc()}

    private fun loadBanner(){
        // Fetches the advert list with argument 3; onError is empty, so a failed load leaves the
        // banner unset while the countdown carries on.
        getData(AdvertService::class.java).getAdvertList(3).observeOn(AndroidSchedulers.mainThread()).subscribe(object :SingleSubscriber<BaseModel<List<HomeBannerBean>>>(){
            override fun onError(t: Throwable) {
            }

            override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
                if (t.isSuccess) {
                    val imageLoader=MyGlideImageLoader()
                    banner.setImages(t.data).setImageLoader(imageLoader).setDelayTime(5000).start()
                    // Tapping banner item i opens that item's advLink in WebActivity.
                    banner.setOnBannerListener{ i->
                        WebActivity.start(this@SplashActivity,"",t.data[i].advLink)
                    }
                }
            }
        })
    }

    private fun startApp(){
        val time = 5L
        tv_jump.text = "跳过${time}s"

        loadBanner()
        // The label starts at 5 and each tick shows time - 1 - number. For example, number 0 gives
        // 跳过4s and number 4 gives 跳过0s; doFinish then calls jump.
        timer.interval(1000, time, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                tv_jump.text = "跳过${time - 1 - number}s"
            }
            override fun doFinish() {
                jump()
            }
        })
        // Both skipping and the countdown finishing go through jump, which ignores every call
        // after the first.
        tv_jump.setOnClickListener { jump() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown together with the activity.
        timer.cancel()
    }

    // Set by the first jump call so that a skip tap and the timer's finish cannot both start
    // navigation.
    private var isJump = false


    private fun jump() {
        if(isJump){return}
        isJump=true
        val accountManager = AccountManager.alloc()
        // With no valid token the user enters MainActivity without fetching a profile.
        if(accountManager.isTokenValue){
            getUserInfo()
        }else{
            startActivity(MainActivity::class.java)
            finish()
        }
    }

    private fun getUserInfo(){
        // Which endpoint is used depends on the cached profile; when no profile is stored, the
        // normal user endpoint is used.
        if(AccountManager.alloc().userInfo != null && AccountManager.alloc().userInfo.isAgent){
            getData(UserService::class.java).getAgentUser(AccountManager.alloc().token).observeOn(AndroidSchedulers.mainThread()).subscribe(object :SingleSubscriber<BaseModel<UserInfoBean>>(){
                override fun onSuccess(t: BaseModel<UserInfoBean>) {
                    if(t.isSuccess){
                        AccountManager.alloc().saveUserInfo(t.data)
                        startActivity(MainActivity::class.java)
                    }else{
                        // A rejected agent refresh logs the account out but still opens
                        // MainActivity, whereas the normal-user branch below sends the user to
                        // LoginActivity.
                        toast(t.msg)
                        AccountManager.alloc().logout()
                        startActivity(MainActivity::class.java)
                    }
                    // Called in both branches so the splash is removed from the back stack
                    // whichever screen opens.
                    finish()
                }

                override fun onError(t: Throwable) {
                    toastError()
                    AccountManager.alloc().logout()
                    startActivity(MainActivity::class.java)
                    finish()
                }
            })
        }else{
            getData(UserService::class.java).getUser(AccountManager.alloc().token).observeOn(AndroidSchedulers.mainThread()).subscribe(object :SingleSubscriber<BaseModel<UserInfoBean>>(){
                override fun onSuccess(t: BaseModel<UserInfoBean>) {
                    if(t.isSuccess){
                        AccountManager.alloc().saveUserInfo(t.data)
                        startActivity(MainActivity::class.java)
                    }else{
                        toast(t.msg)
                        startActivity(LoginActivity::class.java)
                    }
                    finish()
                }

                override fun onError(t: Throwable) {
                    toastError()
                    startActivity(LoginActivity::class.java)
                    finish()
                }
            })
        }

    }

    // Passes the permission results on so the helper can tell whether all permissions were granted
    // and trigger onAfterApplyAllPermission.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also passes activity results on to the helper.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data)
    }
}
