/*
 * Binds one sale record row, putting roomData into tv_left and rentSaleDate into tv_center as
 * received. The adapter argument is accepted but not used. The row layout must contain both ids.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseSaleRecordBean

object SaleRecordItemBinder : Function3<SimpleAdapter<NewHouseSaleRecordBean>, SimpleAdapter<NewHouseSaleRecordBean>.MyViewHolder, NewHouseSaleRecordBean, Unit> {
    override fun invoke(
        adapter: SimpleAdapter<NewHouseSaleRecordBean>,
        viewholder: SimpleAdapter<NewHouseSaleRecordBean>.MyViewHolder,
        item: NewHouseSaleRecordBean
    ) {
        viewholder.itemView.findViewById<TextView>(R.id.tv_left).text = item.roomData
        viewholder.itemView.findViewById<TextView>(R.id.tv_center).text = item.rentSaleDate
    }
}
