/*
 * Fills one agent row with a rounded avatar, the name and the branch store. The phone icon calls
 * activity.callPhone with the agent's mobile, and the message icon opens ChatActivity for the
 * agent's id and name.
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

class MmjjrBindView(private val activity: AreaDetailsActivity) : (SimpleAdapter<AgentUserBean>, SimpleAdapter<AgentUserBean>.MyViewHolder, AgentUserBean) -> Unit {
    override fun invoke(adapter: SimpleAdapter<AgentUserBean>, viewholder: SimpleAdapter<AgentUserBean>.MyViewHolder, item: AgentUserBean) {
        viewholder.itemView.findViewById<ImageView>(R.id.iv_avatar).loadRadiusImage(item.headImg, 90f)
        viewholder.itemView.findViewById<TextView>(R.id.tv_name).text = item.userName
        viewholder.itemView.findViewById<TextView>(R.id.tv_decs).text = item.branchStore
        // Both click listeners are replaced on each bind, so a recycled row acts on the item it
        // currently shows.
        viewholder.itemView.findViewById<ImageView>(R.id.iv_phone).setOnClickListener { activity.callPhone(item.mobile) }
        viewholder.itemView.findViewById<ImageView>(R.id.iv_msg).setOnClickListener { ChatActivity.start(activity, item.agentId, item.userName) }
    }
}
