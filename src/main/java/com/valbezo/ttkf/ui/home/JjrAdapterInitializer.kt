/*
 * Builds the adapter for the agent list on the house details screen. Each row shows the agent's
 * avatar, name and store. Its phone icon dials the agent's mobile, and its message icon opens a
 * chat using the agent id and user name. The activity is kept so the list can be read and so calls
 * and chats can start from it.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.ui.message.ChatActivity

class JjrAdapterInitializer(private val activity: RentHouseDetailsActivity) : () -> SimpleAdapter<AgentUserBean> {
    override fun invoke(): SimpleAdapter<AgentUserBean> {
        return SimpleAdapter.Builder<AgentUserBean>()
            .setDatas(activity.jjrList)
            .setLayoutId(R.layout.holder_jjr_layout)
            .bindView { _, viewholder, item ->
                //头像
                viewholder.itemView.findViewById<ImageView>(R.id.iv_avatar).loadRadiusImage(item.headImg, 90f)
                //姓名
                viewholder.itemView.findViewById<TextView>(R.id.tv_name).text = item.userName
                //门店
                viewholder.itemView.findViewById<TextView>(R.id.tv_decs).text = item.branchStore
                //打电话
                viewholder.itemView.findViewById<ImageView>(R.id.iv_phone).setOnClickListener {
                    // The listeners are set again on every bind, so a recycled row acts on the
                    // item it currently shows.
                    activity.callPhone(item.mobile)
                }
                //聊天
                viewholder.itemView.findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
                    ChatActivity.start(activity, item.agentId, item.userName)
                }
            }
            .create()
    }
}
