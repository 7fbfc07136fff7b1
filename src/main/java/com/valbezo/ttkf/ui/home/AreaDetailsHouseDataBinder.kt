/*
 * Fills a house-content row of a SimpleAdapter list by copying the item's title and dec text into
 * the row's two text views.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseContentBean

object AreaDetailsHouseDataBinder : (SimpleAdapter<HouseContentBean>.MyViewHolder, HouseContentBean) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<HouseContentBean>.MyViewHolder, item: HouseContentBean) {
        // Views are looked up again on every bind.
        itemHolder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        itemHolder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
    }
}
