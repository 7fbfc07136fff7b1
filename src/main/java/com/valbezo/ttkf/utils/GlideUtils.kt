/*
 * Loads images into ImageViews with Glide, showing ic_house_data_bg if a load fails.
 */
package com.valbezo.ttkf.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valbezo.ttkf.R
import com.valbezo.ttkf.dp2px

/**
 * Glide封装工具
 *
 */
object GlideUtils {
    fun loadImage(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions().error(R.mipmap.ic_house_data_bg)).into(view)
    }

    fun loadRadiusImage(context: Context, url: String, view: ImageView, radius: Float) {
        // The radius goes through dp2px before CornerTransform receives it.
        val transform = CornerTransform(context, radius.dp2px())
        val requestOptions = RequestOptions().error(R.mipmap.ic_house_data_bg).transform(transform)
        Glide.with(context).load(url).apply(requestOptions).into(view)
    }
}
