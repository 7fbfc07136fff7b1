/*
 * Binds one floor-plan row: image, layout text, total and unit prices, and a button that dials a
 * phone number. Each constructor takes a factory, keeps that factory's activity and supplies its
 * own fixed number, so the factory that built the binder decides which number is called.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.ui.base.BaseActivity

/**
 *   户型信息
 */
class TabItemBinder private constructor(private val activity: BaseActivity, private val phone: String) : ((SimpleAdapter<NewHouseLayoutBean.ValueBean>.MyViewHolder, NewHouseLayoutBean.ValueBean) -> Unit) {

    /**
     * This is the constructor DelegateHouseDetailsTabAdapterFactory uses, and it pairs that
     * screen's activity with its own number.
     */
    internal constructor(factory: DelegateHouseDetailsTabAdapterFactory) : this(factory.activity, "0000-0000000")

    constructor(factory: NewHouseDetailsTabAdapterFactory) : this(factory.activity, "000-0000000")

    override operator fun invoke(holder: SimpleAdapter<NewHouseLayoutBean.ValueBean>.MyViewHolder, data: NewHouseLayoutBean.ValueBean) {
        holder.itemView.findViewById<ImageView>(R.id.iv_layout_data).loadImage(data.houseLayoutMainImg);
        holder.itemView.findViewById<TextView>(R.id.tv_layout_title).text = data.houseData//户型参数
        // Both prices are turned into text with toString() and then passed to add with a unit
        // suffix, with no rounding or number formatting done here.
        holder.itemView.findViewById<TextView>(R.id.tv_layout_price).text = data.totalPrice.toString().add("万/套")
        holder.itemView.findViewById<TextView>(R.id.tv_layout_unit_price).text = data.unitPrice.toString().add("元/m²")//售卖参数
        // A new listener is set on every bind, which replaces the one left from the holder's
        // earlier row when holders are reused.
        holder.itemView.findViewById<TextView>(R.id.tv_chat).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Dials through the owner's activity with a fixed number that is the same for
                // every row, not one taken from the row data.
                activity.callPhone(phone)
            }
        })
    }
}
