/*
 * Holds the current user's info in one shared instance, loaded lazily from preferences and kept in
 * memory. Login state, token and user mark all come from that cached object, which saveUserInfo
 * sets, persists and uses for a TUIKit login, and logout clears from memory and preferences.
 */
package com.valbezo.ttkf.bean;

import android.text.TextUtils;
import android.util.Log;

import com.valbezo.ttkf.App;
import com.valbezo.ttkf.utils.GetAndroidUniqueMark;
import com.valbezo.ttkf.utils.PreferenceUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class AccountManager {

    private static AccountManager manager;
    private UserInfoBean userInfoBean;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AccountManager alloc() {
        if (manager == null) {
            synchronized (AccountManager.class) {
                if(manager == null){
                    manager = new AccountManager();
                }
            }
        }
        return manager;
    }

    /**
     * Guests and agents get the device mark from GetAndroidUniqueMark; other users get their
     * member id as a string, e.g. 42 gives "42".
     */
    public String getUserMark() {
        if (getUserInfo() == null  || (getUserInfo() != null && getUserInfo().isAgent()))
            return GetAndroidUniqueMark.getUniqueId(App.Companion.getContext());
        return getUserInfo().getMember().getId() + "";
    }



//    获取用户标记 1为游客 2普通用户
    public int getUserMarkType() {
        if (getUserInfo() == null)
            return 1;
        else  return  2;
    }

    /**
     * Preferences are read only while the cache is null, so with no stored user every call reads
     * them again.
     */
    public synchronized UserInfoBean getUserInfo() {
        if (userInfoBean == null) {
            userInfoBean = PreferenceUtil.getUserInfo();
        }
        return userInfoBean;

    }

    public synchronized String getToken() {
        UserInfoBean bean = getUserInfo();
        return bean == null ? "" : bean.getToken();
    }

    public boolean isTokenValue() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The user is cached and stored before the TUIKit login starts, and the login result is only
     * logged, so a failed login still leaves the user saved; user_info must not be null.
     */
    public void saveUserInfo(UserInfoBean user_info) {
            userInfoBean = user_info;
        PreferenceUtil.putUserInfo(user_info);
        TUIKit.login(user_info.getUserID(), user_info.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("onSuccess", "onSuccess");
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("errCode", "errCode ="+errCode +" ,errMsg =  " + errMsg );
            }
        });
    }

    public boolean isLogin() {
        return  getUserInfo() != null;
    }

    public void logout() {
        PreferenceUtil.removeUserInfo();
        userInfoBean = null;
    }

}
