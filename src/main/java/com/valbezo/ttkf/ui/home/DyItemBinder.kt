package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseDyBean

/**
 * Shows content, dynamicType and createTime as given, with no formatting; the layout needs
 * tv_dy_decs, tv_dy_tag and tv_dy_time.
 */
object DyItemBinder : Function3<SimpleAdapter<NewHouseDyBean>, SimpleAdapter<NewHouseDyBean>.MyViewHolder, NewHouseDyBean, Unit> {
    override fun invoke(
        adapter: SimpleAdapter<NewHouseDyBean>,
        viewholder: SimpleAdapter<NewHouseDyBean>.MyViewHolder,
        item: NewHouseDyBean
    ) {
        viewholder.itemView.findViewById<TextView>(R.id.tv_dy_decs).text = item.content
        viewholder.itemView.findViewById<TextView>(R.id.tv_dy_tag).text = item.dynamicType
        viewholder.itemView.findViewById<TextView>(R.id.tv_dy_time).text = item.createTime
    }
}
