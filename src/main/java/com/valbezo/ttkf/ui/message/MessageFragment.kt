/*
 * Lists the logged-in member's TUIKit conversations and shows the title of their latest system
 * message. Both are reloaded whenever the fragment resumes or is shown again. A logged-out user
 * gets an empty list and the placeholder text, and no server call is made. Tapping a conversation
 * opens ChatActivity for that peer. Tapping the system message row opens SystemMsgActivity after a
 * login check.
 */
package com.valbezo.ttkf.ui.message

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qcloud.tim.uikit.ConversationInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.MessageService
import com.valbezo.ttkf.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fg_message_layout.*

/**
 * 消息: the member's latest system message, leading to SystemMsgActivity, and the chat
 * conversations, each leading to ChatActivity.
 */
class MessageFragment : BaseFragment() {

    private val conversations = arrayListOf<ConversationInfo>()

    private val conversationAdapter by lazy {
        // Each row reads "title：last message text", with empty text when there is no last message.
        // The click listener is set again on every bind, so a recycled row opens the conversation
        // it now shows.
        SimpleAdapter.Builder<ConversationInfo>()
            .setDatas(conversations)
            .setLayoutId(R.layout.holder_chat_message_layout)
            .bindView { holder, item ->
                (holder.itemView as TextView).text = item.title + "：" + (item.lastMessage?.text ?: "")
                holder.itemView.setOnClickListener { ChatActivity.start(context, item.peerId, item.title) }
            }
            .create()
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {
    }

    override fun getLayout(): Int = R.layout.fg_message_layout

    override fun initView() {
        rl_system_msg.setOnClickListener {
            if (AppUtils.isLogin(context)) {
                startActivity(Intent(context, SystemMsgActivity::class.java))
            }
        }
        rv_conversation.layoutManager = LinearLayoutManager(context)
        rv_conversation.adapter = conversationAdapter
    }

    override fun onResume() {
        super.onResume()
        loadMessages()
    }

    // A fragment switched by show/hide does not receive onResume, so this reloads when it becomes
    // visible again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadMessages()
    }

    private fun loadMessages() {
        // Skips calls that come before the view exists, because the steps below touch views.
        if (view == null) return
        // The list is cleared before the login check, so after logout the next reload leaves it
        // empty.
        conversations.clear()
        if (AccountManager.alloc().isLogin) conversations.addAll(TUIKit.getConversations())
        conversationAdapter.notifyDataSetChanged()
        if (!AccountManager.alloc().isLogin) {
            tv_last_msg.text = "暂无消息"
            return
        }
        execute({
            getData(MessageService::class.java).getLastMsg(
                AccountManager.alloc().token,
                AccountManager.alloc().userInfo.member.id.toString()
            ).io()
        }, {
            // A failed request leaves whatever text tv_last_msg already had.
            if (it.isSuccess) tv_last_msg.text = it.data.title
        })
    }

    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }
}
