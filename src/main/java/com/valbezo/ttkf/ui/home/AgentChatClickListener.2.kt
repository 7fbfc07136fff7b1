package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.ui.message.ChatActivity

/**
 * 经纪人聊天
 */

class AgentChatClickListener(
        private val handler: AgentInfoHandler,
        private val model: BaseModel<AgentUserBean>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens chat with the agent from the response that installed this listener, passing that
        // agent's id and user name.
        ChatActivity.start(handler.activity, model.data.agentId, model.data.userName)
    }
}
