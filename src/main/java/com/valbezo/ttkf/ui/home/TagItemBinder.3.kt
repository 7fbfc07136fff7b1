package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter

/**
 * Binds one tag string to the tv_tag view of the held row.
 */
object TagItemBinder : (SimpleAdapter<String>.MyViewHolder, String) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<String>.MyViewHolder, tag: String) {
        itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).text = tag
    }
}
