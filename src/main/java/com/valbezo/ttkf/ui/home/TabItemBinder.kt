package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.NewHouseLayoutBean.ValueBean
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.loadImage

internal class TabItemBinder(private val factory: TabAdapterFactory) : (SimpleAdapter<ValueBean>.MyViewHolder, ValueBean) -> Unit {
    /**
     * Runs for every bound row. Each view is set again, so a recycled holder shows only this
     * item's values.
     */
    override fun invoke(holder: SimpleAdapter<ValueBean>.MyViewHolder, item: ValueBean) {
        holder.itemView.findViewById<ImageView>(R.id.iv_layout_data).loadImage(item.houseLayoutMainImg)
        holder.itemView.findViewById<TextView>(R.id.tv_layout_title).text = item.houseData
        holder.itemView.findViewById<TextView>(R.id.tv_layout_price).text = item.totalPrice.toString().add("万/套")
        holder.itemView.findViewById<TextView>(R.id.tv_layout_unit_price).text = item.unitPrice.toString().add("元/m²")
        // The listener is replaced on each bind. The number is fixed rather than taken from the
        // item, so every row dials the same line.
        holder.itemView.findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            this.factory.activity.callPhone("0000-0000000")
        }
    }
}
