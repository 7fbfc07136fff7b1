/*
 * Fills the agent section of RentHouseDetailsActivity from a successful AgentUserBean result: the
 * name text, a rounded avatar, and click handlers for chat and phone. Unsuccessful results change
 * nothing.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.ui.message.ChatActivity

internal class RentHouseDetailsAgentInfoHandler(private val activity: RentHouseDetailsActivity) : (BaseModel<AgentUserBean>) -> Unit {

    override fun invoke(it: BaseModel<AgentUserBean>) {
        if (it.isSuccess) {
            // The listeners capture this result, so later clicks use the agentId, userName and
            // mobile from the response that set them.
            activity.findViewById<TextView>(R.id.tv_advisory).setOnClickListener { _ -> ChatActivity.start(activity, it.data.agentId, it.data.userName) }
            activity.findViewById<TextView>(R.id.tv_an_name).text = it.data.userName
            activity.findViewById<ImageView>(R.id.iv_heard).loadRadiusImage(it.data.headImg, 90F)
            activity.findViewById<TextView>(R.id.tv_phone).setOnClickListener { _ -> activity.callPhone(it.data.mobile) }
        }
    }
}
