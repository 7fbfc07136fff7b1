package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.ui.base.BaseActivity

/**
 * The screen whose loaded agent the call and chat buttons act on.
 */
class LoadDataClickListener(val activity: BaseActivity)
