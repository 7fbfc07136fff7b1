package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseContentBean

/**
 * Same binding as HouseContentBinder: title and dec are written as given, replacing any text from
 * a reused row.
 */
internal object HouseContentItemBinder :
    (SimpleAdapter<HouseContentBean>.MyViewHolder, HouseContentBean) -> Unit {
    override fun invoke(
        viewhoder: SimpleAdapter<HouseContentBean>.MyViewHolder,
        item: HouseContentBean
    ) {
        viewhoder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        viewhoder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
    }

}
