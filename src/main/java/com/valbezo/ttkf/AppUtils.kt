/*
 * Login gate and device-ID helper. isLogin asks the account manager whether a user is signed in,
 * can refuse agents with a toast, and opens the login screen when a context is given.
 */
package com.valbezo.ttkf

import android.content.Context
import android.widget.Toast

import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.ui.login.LoginActivity
import com.valbezo.ttkf.utils.GetAndroidUniqueMark

object AppUtils {
    /**
     * 是否登陆
     */
    @Suppress("SameParameterValue")
    fun isLogin(context: Context? = null, isPower: Boolean? = false): Boolean {
        val accountManager = AccountManager.alloc()
        if (accountManager.isLogin()) {
            // isPower defaults to false, but passing an explicit null throws here.
            if (isPower!!) {
                if (AccountManager.alloc().userInfo.isAgent()) {
                    // 经纪人 不能在app交易
                    Toast.makeText(context, "经纪人无权限操作", Toast.LENGTH_SHORT)
                            .show()
                    return false
                }
            }
            return true
        }
        // With a null context, a logged-out call just returns false and shows no screen.
        context?.let {
            LoginActivity.start(it, false)
        }
        return false
    }

    fun getSystemIMEI(context: Context): String {

        return GetAndroidUniqueMark.getUniqueId(context)

    }
}
