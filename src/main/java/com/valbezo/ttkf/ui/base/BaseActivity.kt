/*
 * Activity base that sets the layout from getLayout on creation, then calls initViews before
 * loadData, so views exist before data loading begins.
 */
package com.valbezo.ttkf.ui.base

import android.os.Bundle

abstract class BaseActivity:BaseSupportActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initViews()
        loadData()
    }

    abstract fun getLayout():Int

    abstract fun loadData()

    abstract fun initViews()
}
