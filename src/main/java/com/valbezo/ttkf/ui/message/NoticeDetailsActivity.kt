/*
 * Shows the title, send time and content of one SysMsgBean, which start() passes as a serializable
 * extra. Nothing is loaded, so loadData stays empty.
 */
package com.valbezo.ttkf.ui.message

import android.content.Context
import android.content.Intent
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.SysMsgBean
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_notice_details_layout.*

/**
 * One system message.
 */
class NoticeDetailsActivity : BaseToolbarActivity() {

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("消息详情").setLeftOnClickListener { finish() }
    }

    override fun getLayout(): Int = R.layout.ac_notice_details_layout

    override fun initViews() {
        // The cast throws if the activity was opened without a SysMsgBean under "data", so it
        // should be opened through start().
        val bean = intent.getSerializableExtra("data") as SysMsgBean
        tv_notice_title.text = bean.title
        tv_notice_time.text = bean.sendTime
        tv_notice_content.text = bean.content
    }

    override fun loadData() {
    }

    companion object {
        fun start(context: Context, bean: SysMsgBean) {
            context.startActivity(Intent(context, NoticeDetailsActivity::class.java).putExtra("data", bean))
        }
    }
}
