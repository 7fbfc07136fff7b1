/*
 * Fills the agent section of the new-house details screen from an agent response: name, an avatar
 * with a 90 radius, the mobile number kept on the activity, and click listeners built from this
 * handler and the response.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.loadRadiusImage

/**
 * 经纪人基本信息
 */

class NewHouseDetailsAgentInfoHandler(val activity: NewHouseDetailsActivity) : ((BaseModel<AgentUserBean>) -> Unit) {
    override operator fun invoke(it: BaseModel<AgentUserBean>) {
        // On a failed response nothing is bound, so the two views get no listener here and the
        // activity's phone keeps its earlier value.
        if (it.isSuccess) {
            activity.findViewById<TextView>(R.id.tv_advisory).setOnClickListener(AgentChatClickListener(this,it))
            activity.findViewById<TextView>(R.id.tv_an_name).text = it.data.userName
            activity.findViewById<ImageView>(R.id.iv_heard).loadRadiusImage(it.data.headImg, 90f)
            activity.phone=it.data.mobile//获取一键电话
            activity.findViewById<TextView>(R.id.tv_phone).setOnClickListener(
                    AgentCallClickListener(this,it)
            )
        }
    }

}
