/*
 * Fills one house-layout row with its main image, layout text, price range and second-hand count.
 * The price and count labels are each built with the project's infix add.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.NewHouseLayoutBean.ValueBean
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.toGone

class AreaDetailsTabItemBinder(private val activity: AreaDetailsActivity) : (SimpleAdapter<ValueBean>.MyViewHolder, ValueBean) -> Unit {
    override fun invoke(viewholder: SimpleAdapter<ValueBean>.MyViewHolder, item: ValueBean) {
        viewholder.itemView.findViewById<ImageView>(R.id.iv_layout_data).loadImage(item.houseLayoutMainImg)
        viewholder.itemView.findViewById<TextView>(R.id.tv_layout_title).text = item.houseData
        viewholder.itemView.findViewById<TextView>(R.id.tv_layout_price).text = item.salePriceRange add "万/套"
        // The unit-price view is hidden on every bind, so these rows never show a unit price.
        viewholder.itemView.findViewById<TextView>(R.id.tv_layout_unit_price).toGone()
        viewholder.itemView.findViewById<TextView>(R.id.tv_chat).text = item.secondHandCount.toString() add "套在售二手房>"

        // The listener is replaced on each bind, so a recycled row uses its current item's room.
        // areadata must be non-null when the tap happens, or the !! throws.
        viewholder.itemView.findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            HouseListActivity.start(activity, activity.areaId.toInt(), item.room, activity.areadata!!.estateName)
        }
    }
}
