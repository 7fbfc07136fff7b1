/*
 * Fills a HouseContentBean row by putting its title in tv_title and its dec text in tv_dec.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseContentBean

object TitleItemBinder :
    (SimpleAdapter<HouseContentBean>.MyViewHolder, HouseContentBean) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<HouseContentBean>.MyViewHolder, item: HouseContentBean) {
        itemHolder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        itemHolder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
    }
}
