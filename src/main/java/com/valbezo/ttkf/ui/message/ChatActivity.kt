/*
 * Shows one TUIKit conversation as a list and sends typed text to it. The agent id and display
 * name come from the extras that start() puts in. The id is used both for sending and for looking
 * up the conversation, and the name becomes the title. After TUIKit reports a successful send, the
 * input is cleared and the whole list is reloaded. An error shows a toast and keeps the typed
 * text.
 */
package com.valbezo.ttkf.ui.message

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qcloud.tim.uikit.MessageInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_chat_layout.*

/**
 * The conversation with one agent, kept by TUIKit.
 */
class ChatActivity : BaseToolbarActivity() {

    // A missing extra falls back to an empty string, so later TUIKit calls never receive null.
    private val agentId by lazy { intent.getStringExtra("agentId") ?: "" }
    private val name by lazy { intent.getStringExtra("name") ?: "" }

    // Backing list for the adapter. loadData replaces its contents in place, so the adapter always
    // keeps the same list object.
    private val messages = arrayListOf<MessageInfo>()

    // Each row's root view is cast straight to a TextView that shows the message text, so the row
    // layout's root must be a TextView or binding throws.
    private val adapter by lazy {
        SimpleAdapter.Builder<MessageInfo>()
            .setDatas(messages)
            .setLayoutId(R.layout.holder_chat_message_layout)
            .bindView { holder, item -> (holder.itemView as TextView).text = item.text }
            .create()
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText(name).setLeftOnClickListener { finish() }
    }

    override fun getLayout(): Int = R.layout.ac_chat_layout

    override fun initViews() {
        rv_chat.layoutManager = LinearLayoutManager(this)
        rv_chat.adapter = adapter
        tv_chat_send.setOnClickListener {
            val text = ed_chat_input.getTextString()
            // Empty input returns before anything is sent.
            if (text.isEmpty()) return@setOnClickListener
            TUIKit.sendMessage(agentId, text, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    ed_chat_input.setText("")
                    // The sent message is not appended locally; the list is rebuilt from TUIKit's
                    // copy of the conversation.
                    loadData()
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    toast(errMsg ?: "发送失败")
                }
            })
        }
    }

    // Replaces every row with the conversation's current messages in one step, with no paging.
    override fun loadData() {
        messages.clear()
        messages.addAll(TUIKit.getConversation(agentId, name).messages)
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun start(context: Context, agentId: String?, name: String?) {
            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .putExtra("agentId", agentId)
                    .putExtra("name", name)
            )
        }
    }
}
