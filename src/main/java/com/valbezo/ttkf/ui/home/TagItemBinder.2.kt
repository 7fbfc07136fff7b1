package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter

/**
 * Writes the tag string into tv_tag exactly as given, with no formatting.
 */
internal object TagItemBinder : (SimpleAdapter<String>.MyViewHolder, String) -> Unit {

    override fun invoke(holder: SimpleAdapter<String>.MyViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tv_tag).text = item
    }
}
