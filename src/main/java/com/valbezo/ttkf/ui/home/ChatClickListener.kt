/*
 * Opens ChatActivity on click for the agent in model.data, passing its agentId and userName, from
 * the LoadDataClickListener's activity.
 */
package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.ui.message.ChatActivity

class ChatClickListener(private val listener: LoadDataClickListener, private val model: BaseModel<Any>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both casts need model.data to be an AgentUserBean, or onClick throws.
        ChatActivity.start(
            listener.activity,
            (model.data as AgentUserBean).agentId, (model.data as AgentUserBean).userName
        )
    }
}
