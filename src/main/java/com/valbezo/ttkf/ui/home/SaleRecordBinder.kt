/*
 * Binds one sales-record row for the simple list adapter, putting roomData in the left text view
 * and rentSaleDate in the center one; the adapter argument is not used.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseSaleRecordBean

/**
 * 售卖记录
 */

object SaleRecordBinder :  ((SimpleAdapter<NewHouseSaleRecordBean>,SimpleAdapter<NewHouseSaleRecordBean>.MyViewHolder, NewHouseSaleRecordBean) -> Unit) {

    override operator fun invoke(
        adapter: SimpleAdapter<NewHouseSaleRecordBean>,
        holder: SimpleAdapter<NewHouseSaleRecordBean>.MyViewHolder,
        data: NewHouseSaleRecordBean
    ) {
        // Both views are looked up again on every bind rather than kept on the holder.
        holder.itemView.findViewById<TextView>(R.id.tv_left).text=data.roomData
        holder.itemView.findViewById<TextView>(R.id.tv_center).text=data.rentSaleDate
    }


}
