package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseDyBean

/**
 * 新房动态列表
 */

object DyItemBinder : ((SimpleAdapter<NewHouseDyBean>, SimpleAdapter<NewHouseDyBean>.MyViewHolder, NewHouseDyBean) -> Unit) {
    /**
     * Stateless object shared across lists; each row shows content, dynamicType and createTime as
     * received, with no formatting. The layout needs tv_dy_decs, tv_dy_tag and tv_dy_time.
     */
    override operator fun invoke(
        adapter: SimpleAdapter<NewHouseDyBean>,
        holder: SimpleAdapter<NewHouseDyBean>.MyViewHolder,
        item: NewHouseDyBean
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_dy_decs).text = item.content
        holder.itemView.findViewById<TextView>(R.id.tv_dy_tag).text = item.dynamicType
        holder.itemView.findViewById<TextView>(R.id.tv_dy_time).text = item.createTime

    }
}
