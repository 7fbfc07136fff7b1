/*
 * Shows one notice whose title and body both come from intent extras, with a back button that
 * closes the screen; nothing is fetched, so loadData stays empty.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

/**
 *   公告详情界面
 */
class NewsDetailsActivity : BaseToolbarActivity() {
    override fun setTitleData(titleBuilder: TitleBuilder) {
         titleBuilder.setTitleText(intent.getStringExtra("title")).setLeftOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    override fun loadData() {

    }

    override fun initViews() {
        // The content extra is shown as it arrives, with no formatting.
        findViewById<TextView>(R.id.tv_news_content).text=intent.getStringExtra("content")
    }

    override fun getLayout(): Int =R.layout.ac_news_details_layout
}
