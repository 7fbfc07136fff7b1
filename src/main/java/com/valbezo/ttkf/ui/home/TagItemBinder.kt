/*
 * Stateless binder that writes each tag string unchanged into the row's tv_tag, which the layout
 * must contain.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter

object TagItemBinder: Function2<SimpleAdapter<String>.MyViewHolder, String, Unit> {
    override fun invoke(
        itemHolder: SimpleAdapter<String>.MyViewHolder,
        tag: String
    ) {
        itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).text = tag
    }
}
