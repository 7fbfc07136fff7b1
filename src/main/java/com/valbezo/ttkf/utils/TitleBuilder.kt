package com.valbezo.ttkf.utils

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R

/**
 * Fills the title bar of the ac_toolbar shell: background, title, back button and an optional
 * right-hand text button (hidden until shown).
 */
class TitleBuilder(activity: Activity) {
    private val titleBar: View = activity.findViewById(R.id.rl_title_bar)!!
    private val ivLeft: ImageView = activity.findViewById(R.id.iv_title_left)!!
    private val tvTitle: TextView = activity.findViewById(R.id.tv_title_text)!!
    val tvRight: TextView = activity.findViewById(R.id.tv_title_right)!!

    init {
        // Back closes the screen unless the screen sets its own listener.
        ivLeft.setOnClickListener { activity.finish() }
    }

    fun setTitleBgRes(resId: Int): TitleBuilder {
        titleBar.setBackgroundResource(resId)
        return this
    }

    fun setTitleText(text: String?): TitleBuilder {
        tvTitle.text = text
        return this
    }

    fun setLeftOnClickListener(listener: View.OnClickListener): TitleBuilder {
        ivLeft.setOnClickListener(listener)
        return this
    }

    fun setRightText(text: String): TitleBuilder {
        tvRight.text = text
        return this
    }

    fun setRightOnClickListener(listener: View.OnClickListener): TitleBuilder {
        tvRight.setOnClickListener(listener)
        return this
    }
}
