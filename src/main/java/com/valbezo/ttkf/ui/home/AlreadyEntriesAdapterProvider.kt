/*
 * Builds the adapter for the already-signed listings on a house detail screen, reading the entries
 * held by whichever detail activity created it. The sale path binds HouseBean rows with total and
 * unit price. The rent path binds RentHouseBean rows with monthly rent and hides the unit-price
 * field. Tapping a row starts a new instance of the same detail activity, with the row put under
 * the "data" extra.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.toGone
import java.io.Serializable

/**
 * Supplies the adapter for the list from alreadyEntryData; holding the activity lets a tapped
 * row open another detail screen. Sale rows belong to HouseDetailsActivity, rent rows to
 * RentHouseDetailsActivity.
 */
internal class AlreadyEntriesAdapterProvider private constructor(
    private val activity: HouseDetailsActivity?,
    private val rentActivity: RentHouseDetailsActivity?
) : () -> SimpleAdapter<BaseHouseBean> {

    /**
     * The two public constructors ensure that exactly one of the activity fields is non-null,
     * which the null check in invoke relies on.
     */
    constructor(activity: HouseDetailsActivity) : this(activity, null)

    constructor(activity: RentHouseDetailsActivity) : this(null, activity)

    override fun invoke(): SimpleAdapter<BaseHouseBean> {
        // A null sale activity means the rent constructor was used, so the rent overload runs and
        // its !! cannot fail.
        val activity = activity ?: return invoke(rentActivity!!)
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setDatas(activity.alreadyEntryData)
                .setLayoutId(R.layout.holder_already_house_data_layout)
                .bindView { adapter, viewHolder, item ->
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:" + (item as HouseBean).createTime
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_already_price).text = (item.salePrice.toString()).add("万")
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_already_price_data).text = (item.unitPrice.toString()).add("元/㎡")
                    // With room 3, hall 2, wei 1, orientation 南 and zonglouceng 18, this yields
                    // 3室2厅1卫·南·18. The %d slots need integral fields.
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_data).text = String.format("%d室%d厅%d卫·%s·%s",
                            item.room, item.hall, item.wei, item.houseOrientation, item.zonglouceng)
                    viewHolder.itemView.setOnClickListener {
                        val intent = Intent(activity, HouseDetailsActivity::class.java)
                        intent.putExtra("data", item as Serializable)
                        activity.startActivity(intent)
                    }
                }
                .create()
    }

    private fun invoke(activity: RentHouseDetailsActivity) = SimpleAdapter.Builder<BaseHouseBean>()
        .setDatas(activity.alreadyEntryData)
        .setLayoutId(R.layout.holder_already_house_data_layout)
        .bindView { _, viewholder, item ->
            val itemView = viewholder.itemView
            // Rows are cast to RentHouseBean here, so the rent activity's list must hold only rent
            // beans.
            itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:${(item as RentHouseBean).createTime}"
            itemView.findViewById<TextView>(R.id.tv_already_price).text = "${item.rentPrice}".add("元/月")
            // Rent rows have no unit price, so that field is hidden.
            itemView.findViewById<TextView>(R.id.tv_already_price_data).toGone()
            itemView.findViewById<TextView>(R.id.tv_data).text = String.format("%d室%d厅%d卫·%s·%s", item.room, item.hall, item.wei, item.houseOrientation, item.zonglouceng)
            itemView.setOnClickListener {
                val intent = Intent(activity, RentHouseDetailsActivity::class.java)
                intent.putExtra("data", item as Serializable)
                activity.startActivity(intent)
            }
        }.create()
}
