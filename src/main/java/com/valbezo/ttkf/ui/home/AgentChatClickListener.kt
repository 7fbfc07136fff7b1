package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.ui.message.ChatActivity

internal class AgentChatClickListener(private val outer: SecondHandAgentCallback, private val model: BaseModel<AgentUserBean>) : View.OnClickListener {

    override fun onClick(view: View) {
        // agentId and userName are read from the stored response only when tapped.
        ChatActivity.start(outer.activity, model.data.agentId, model.data.userName)
    }
}
