/*
 * Binds one house content item into a simple adapter row, writing its title and description.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseContentBean

object HouseDetailsContentBinder :
    (SimpleAdapter<HouseContentBean>.MyViewHolder, HouseContentBean) -> Unit {

    override fun invoke(
        itemHolder: SimpleAdapter<HouseContentBean>.MyViewHolder,
        item: HouseContentBean
    ) {
        // Both text views are looked up in the row on every bind.
        itemHolder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        itemHolder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
    }
}
