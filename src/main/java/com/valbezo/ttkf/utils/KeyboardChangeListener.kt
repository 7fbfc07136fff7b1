package com.valbezo.ttkf.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the activity's content for the soft keyboard opening or closing (the visible frame
 * shrinking by more than a quarter of the root height) and reports each change once.
 */
class KeyboardChangeListener(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyBoardListener {
        fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int)
    }

    private val contentView: View = activity.findViewById(android.R.id.content)!!
    private var keyBoardListener: KeyBoardListener? = null
    private var isShow = false

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setKeyBoardListener(listener: KeyBoardListener) {
        keyBoardListener = listener
    }

    override fun onGlobalLayout() {
        val rootHeight = contentView.rootView.height
        val visible = Rect()
        contentView.getWindowVisibleDisplayFrame(visible)
        val keyboardHeight = rootHeight - visible.bottom
        val show = keyboardHeight > rootHeight / 4
        if (show != isShow) {
            isShow = show
            keyBoardListener?.onKeyboardChange(show, if (show) keyboardHeight else 0)
        }
    }

    fun destroy() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        keyBoardListener = null
    }
}
