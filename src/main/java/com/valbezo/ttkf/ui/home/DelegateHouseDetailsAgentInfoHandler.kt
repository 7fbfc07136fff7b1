/*
 * Handles an agent-profile response on the house-details screen. On success it fills in the agent
 * name and avatar, and it wires the advisory and phone views to chat and call listeners. Failed
 * responses leave the views untouched.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.loadRadiusImage

internal class DelegateHouseDetailsAgentInfoHandler(val activity: DelegateHouseDetailsActivity) : (BaseModel<AgentUserBean>) -> Unit {
    override fun invoke(it: BaseModel<AgentUserBean>) {
        if (it.isSuccess()) {
            with(activity) {
                // Inside with(activity), the labelled this refers to the handler, not the
                // activity. Each listener is given the handler and the whole response model.
                findViewById<TextView>(R.id.tv_advisory).setOnClickListener(AgentChatClickListener(this@DelegateHouseDetailsAgentInfoHandler, it))
                findViewById<TextView>(R.id.tv_an_name).text = it.data.userName
                findViewById<ImageView>(R.id.iv_heard).loadRadiusImage(it.data.headImg, 90f)
                findViewById<TextView>(R.id.tv_phone).setOnClickListener(AgentCallClickListener(this@DelegateHouseDetailsAgentInfoHandler, it))
            }
        }
    }
}
