package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import java.io.Serializable

/**
 * Supplies the adapter for the list from getAlreadyEntryData; holding the activity lets a tapped
 * row open another detail screen.
 */
internal class AlreadyEntriesAdapterProvider(private val activity: HouseDetailsActivity) : () -> SimpleAdapter<BaseHouseBean> {

    override fun invoke(): SimpleAdapter<BaseHouseBean> {
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setDatas(activity.getAlreadyEntryData())
                .setLayoutId(R.layout.holder_already_house_data_layout)
                .bindView { adapter, viewHolder, item ->
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:" + (item as HouseBean).createTime
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_already_price).text = (item.salePrice.toString()).add("万")
                    val unitPrice = viewHolder.itemView.findViewById<TextView>(R.id.tv_already_price_data)
                    unitPrice.text = (item.unitPrice.toString()).add("元/㎡")
                    // The three %d need integer values for room, hall and wei, or format throws.
                    // For example, 3, 2 and 1 give "3室2厅1卫·…".
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_data).text = String.format("%d室%d厅%d卫·%s·%s",
                            item.room, item.hall, item.wei, item.houseOrientation, item.zonglouceng)
                    viewHolder.itemView.setOnClickListener {
                        val intent = Intent(activity, HouseDetailsActivity::class.java)
                        // The item goes under the key "data" and must be Serializable, or this
                        // cast throws.
                        intent.putExtra("data", item as Serializable)
                        activity.startActivity(intent)
                    }
                }
                .create()
    }
}
