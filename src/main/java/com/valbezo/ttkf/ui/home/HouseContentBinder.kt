/*
 * Binds one HouseContentBean row by writing its title and dec strings into the tv_title and tv_dec
 * TextViews of the holder's itemView. It is a two-argument function object, so it can be passed as
 * a plain function value.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseContentBean

internal object HouseContentBinder :
    (SimpleAdapter<HouseContentBean>.MyViewHolder, HouseContentBean) -> Unit {
    override fun invoke(
        viewholder: SimpleAdapter<HouseContentBean>.MyViewHolder,
        item: HouseContentBean
    ) {
        viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        viewholder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec

    }
}
