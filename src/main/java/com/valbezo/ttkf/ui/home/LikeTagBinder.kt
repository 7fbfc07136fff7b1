/*
 * A stateless binder for lists of plain string tags: it writes each string into the row's tv_tag
 * text view and sets nothing else.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter

internal object LikeTagBinder : (SimpleAdapter<String>.MyViewHolder, String) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<String>.MyViewHolder, tag: String) {

        itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).text = tag

    }
}
