package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.toGone
import java.io.Serializable

/**
 * Builds the adapter over the activity's alreadyEntryData list itself, so changes to that list
 * appear after a notify.
 */
internal class AlreadyEntriesAdapterProvider(private val activity: RentHouseDetailsActivity) : () -> SimpleAdapter<BaseHouseBean> {

    override fun invoke() = SimpleAdapter.Builder<BaseHouseBean>()
        .setDatas(activity.alreadyEntryData)
        .setLayoutId(R.layout.holder_already_house_data_layout)
        .bindView { _, viewholder, item ->
            val itemView = viewholder.itemView
            // Every item must be a RentHouseBean or this cast throws; the smart cast covers the
            // later lines.
            itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:${(item as RentHouseBean).createTime}"
            itemView.findViewById<TextView>(R.id.tv_already_price).text = "${item.rentPrice}".add("元/月")
            itemView.findViewById<TextView>(R.id.tv_already_price_data).toGone()
            itemView.findViewById<TextView>(R.id.tv_data).text = String.format("%d室%d厅%d卫·%s·%s", item.room, item.hall, item.wei, item.houseOrientation, item.zonglouceng)
            itemView.setOnClickListener {
                val intent = Intent(activity, RentHouseDetailsActivity::class.java)
                // Tapping opens another details screen for this entry under the "data" extra.
                intent.putExtra("data", item as Serializable)
                activity.startActivity(intent)
            }
        }.create()
}
