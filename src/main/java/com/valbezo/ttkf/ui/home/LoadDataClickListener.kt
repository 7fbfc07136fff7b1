package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.ui.base.BaseSupportActivity

/**
 * The screen whose agent panel CallClickListener and ChatClickListener act in.
 */
interface LoadDataClickListener {
    val activity: BaseSupportActivity
}
