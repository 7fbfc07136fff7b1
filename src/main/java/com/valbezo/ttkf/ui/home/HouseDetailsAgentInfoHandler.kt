/*
 * Fills the agent section of the house details screen from an agent result: the advisory and phone
 * views get chat and call listeners built from this handler and the result, and the name and head
 * image are shown.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.loadRadiusImage

class HouseDetailsAgentInfoHandler(val activity: HouseDetailsActivity) : (BaseModel<AgentUserBean>) -> Unit {

    override fun invoke(it: BaseModel<AgentUserBean>) {
        // On a failed result nothing is bound and the views keep whatever they held.
        if (it.isSuccess()) {
            (activity.findViewById<TextView>(R.id.tv_advisory)).setOnClickListener(
                AgentChatClickListener(this, it)
            )
            (activity.findViewById<TextView>(R.id.tv_an_name)).text = it.data.userName
            activity.findViewById<ImageView>(R.id.iv_heard).loadRadiusImage(it.data.headImg, 90f)

            (activity.findViewById<TextView>(R.id.tv_phone)).setOnClickListener(
                AgentCallClickListener(this, it)
            )
        }
    }
}
