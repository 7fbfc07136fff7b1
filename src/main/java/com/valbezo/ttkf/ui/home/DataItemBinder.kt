/*
 * Binds one allocation entry to a SimpleAdapter row. The entry's value is loaded into the image
 * view and its key becomes the label.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.loadRadiusImage

object DataItemBinder :
    (SimpleAdapter<RentHouseBean.HousePublicAllocationListBean>.MyViewHolder, RentHouseBean.HousePublicAllocationListBean) -> Unit {
    override fun invoke(itemHolder: SimpleAdapter<RentHouseBean.HousePublicAllocationListBean>.MyViewHolder, item: RentHouseBean.HousePublicAllocationListBean) {
        // The radius argument is 0f here, while agent avatars in this package pass 90f.
        itemHolder.itemView.findViewById<ImageView>(R.id.iv_data).loadRadiusImage(item.value, 0f)
        itemHolder.itemView.findViewById<TextView>(R.id.tv_data).text = item.key
    }
}
