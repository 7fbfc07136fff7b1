package com.valbezo.ttkf.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * An id of this device that stays the same between runs: the Android id, or, where there is none,
 * a random id made once and kept.
 */
object GetAndroidUniqueMark {

    private const val PREFERENCES = "unique_mark"
    private const val KEY = "unique_id"

    @JvmStatic
    fun getUniqueId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY, it).apply() }
    }
}
