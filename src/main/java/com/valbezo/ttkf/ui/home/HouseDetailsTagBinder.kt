/*
 * Binds one tag string into an adapter row's tv_tag text view.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter

object HouseDetailsTagBinder : (SimpleAdapter<String>.MyViewHolder, String) -> Unit {

    override fun invoke(
        itemHolder: SimpleAdapter<String>.MyViewHolder,
        tag: String
    ) {
        // The tag is shown exactly as given.
        itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).text = tag
    }
}
