/*
 * Click listener that opens ChatActivity for the agent in a loaded model, passing the agent's id
 * and user name. The primary constructor is private, so instances come only from one of the three
 * agent-info handlers, which supply their activity.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.message.ChatActivity

/**
 * 经纪人聊天
 */
class AgentChatClickListener private constructor(private val activity: BaseActivity, private val model: BaseModel<AgentUserBean>) : View.OnClickListener {

    constructor(handler: HouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    constructor(handler: NewHouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    internal constructor(handler: DelegateHouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    override fun onClick(view: View?) {
        // model.data is read at tap time, not when the listener is built.
        ChatActivity.start(activity, model.data.agentId, model.data.userName)
    }
}
