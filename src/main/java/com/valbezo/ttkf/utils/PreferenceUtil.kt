package com.valbezo.ttkf.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valbezo.ttkf.Constants
import com.valbezo.ttkf.bean.SearchHistoryBean
import com.valbezo.ttkf.bean.UserInfoBean

/**
 * What the app keeps on the device between runs: the logged-in user and the search history, each
 * stored as JSON. init must run first (App does it).
 */
object PreferenceUtil {

    private lateinit var preferences: SharedPreferences
    private val gson = Gson()

    @JvmStatic
    fun init(context: Context) {
        preferences = context.getSharedPreferences(Constants.SHARED_USER_INFO, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getUserInfo(): UserInfoBean? {
        return preferences.getString(Constants.SHARED_USER_INFO_KEY, null)
            ?.let { gson.fromJson(it, UserInfoBean::class.java) }
    }

    @JvmStatic
    fun putUserInfo(userInfo: UserInfoBean) {
        preferences.edit().putString(Constants.SHARED_USER_INFO_KEY, gson.toJson(userInfo)).apply()
    }

    @JvmStatic
    fun removeUserInfo() {
        preferences.edit().remove(Constants.SHARED_USER_INFO_KEY).apply()
    }

    /**
     * Never null: with nothing stored, an empty history.
     */
    @JvmStatic
    fun getSearchLabels(): SearchHistoryBean.SearchUserBean {
        return preferences.getString(Constants.SHARED_SEARCH_CONTENT_KEY, null)
            ?.let { gson.fromJson(it, SearchHistoryBean.SearchUserBean::class.java) }
            ?: SearchHistoryBean.SearchUserBean()
    }

    @JvmStatic
    fun saveSearchContent(searchUserBean: SearchHistoryBean.SearchUserBean) {
        preferences.edit().putString(Constants.SHARED_SEARCH_CONTENT_KEY, gson.toJson(searchUserBean)).apply()
    }

    @JvmStatic
    fun clearSearchContent() {
        preferences.edit().remove(Constants.SHARED_SEARCH_CONTENT_KEY).apply()
    }
}
