/*
 * Activity base that loads a toolbar layout and lets the subclass fill a TitleBuilder. It then
 * inflates the subclass's getLayout into the fl_content frame at full size. Last it calls
 * initViews and then loadData, so views exist before data loading starts.
 */
package com.valbezo.ttkf.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.valbezo.ttkf.R
import com.valbezo.ttkf.utils.TitleBuilder

abstract class BaseToolbarActivity : BaseSupportActivity() {
    private val titleBuilder: TitleBuilder by lazy {
        TitleBuilder(this).setTitleBgRes(R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setTitleData and the fl_content lookups, which read views from
        // ac_toolbar.
        setContentView(R.layout.ac_toolbar)
        setTitleData(titleBuilder)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        findViewById<FrameLayout>(R.id.fl_content).addView(
            View.inflate(
                findViewById<FrameLayout>(R.id.fl_content).context,
                getLayout(),
                null
            ), params
        )
        initViews()

        loadData()
    }

    abstract fun setTitleData( titleBuilder: TitleBuilder)

    abstract fun getLayout(): Int

    abstract fun initViews()

    abstract fun loadData()
}
