/*
 * Fills one discount row from a NewHouseBean with a rounded main image, the project name and the
 * tip text, and makes the whole row open the delegate house details screen for that bean.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.loadRadiusImage

internal class DiscountItemBinder(private val factory: DiscountAdapterFactory) :
    (SimpleAdapter<NewHouseBean>.MyViewHolder, NewHouseBean) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<NewHouseBean>.MyViewHolder, item: NewHouseBean) {

        itemHolder.itemView.findViewById<ImageView>(R.id.iv_new_house_data).loadRadiusImage(item.mainImg, 10f)
        itemHolder.itemView.findViewById<TextView>(R.id.tv_name).text = item.projectName
        itemHolder.itemView.findViewById<TextView>(R.id.tv_title).text = item.houseTip

        itemHolder.itemView.setOnClickListener {
            // The activity is reached through the factory's fragment; the !! throws if the
            // fragment is detached when the click arrives.
            DelegateHouseDetailsActivity.start(factory.fragment.activity!!, item)
        }

    }
}
