/*
 * Fills one dynamic-feed row of a SimpleAdapter list by copying the bean's content, dynamicType
 * and createTime strings into three TextViews found inside the row's itemView.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseDyBean

/**
 * This is a function object, so it can be passed as a plain three-argument function value; the
 * adapter argument is not used.
 */
internal object DynamicItemBinder :
    (SimpleAdapter<NewHouseDyBean>, SimpleAdapter<NewHouseDyBean>.MyViewHolder, NewHouseDyBean) -> Unit {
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
