package com.valbezo.ttkf.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Screen size and dp conversion from the display metrics taken in init (the system's until then).
 */
object ScreenUtils {
    private var metrics: DisplayMetrics = Resources.getSystem().displayMetrics

    fun init(context: Context) {
        metrics = context.resources.displayMetrics
    }

    fun dp2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels

    /**
     * Height of the system status bar, from the platform's status_bar_height dimension.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }
}
