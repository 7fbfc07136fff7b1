/*
 * Builds the adapter for an estate's already-rented entries. Each row shows the signing date, the
 * monthly rent and a layout summary, and tapping a row opens the rent details screen with that
 * item.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.toGone
import kotlinx.android.synthetic.main.holder_already_house_data_layout.view.*
import java.io.Serializable

class AreaDetailsAlreadyRentAdapterCreator(private val activity: AreaDetailsActivity) :
      Function0<SimpleAdapter<BaseHouseBean>> {


    override fun invoke(): SimpleAdapter<BaseHouseBean> {
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setDatas(activity.alreadyRentEntryData)
                .setLayoutId(R.layout.holder_already_house_data_layout)
                .bindView { adapter, viewholder, item ->
                    viewholder.itemView.tv_time.text = "签约时间:${(item as RentHouseBean).rentSaleDate}"
                    // The cast on the line above smart-casts item to RentHouseBean for the rest of
                    // the block. Any other BaseHouseBean in alreadyRentEntryData throws
                    // ClassCastException there.
                    viewholder.itemView.tv_already_price.text = "${item.rentSalePrice.toString().add("元/月")}"
                    // The row layout is shared with sold entries, where this view shows a unit
                    // price. Rent rows have no unit price, so it is hidden.
                    viewholder.itemView.tv_already_price_data.toGone()
                    // room, hall and wei must be integer types to match %d. For example, 3, 2, 1,
                    // "南", 89 gives "3室2厅1卫·南·89m²".
                    viewholder.itemView.tv_data.text = "${String.format("%d室%d厅%d卫·%s·%sm²",
                            item.room, item.hall, item.wei
                            , item.houseOrientation, item.floorArea)}"
                    viewholder.itemView.setOnClickListener {
                        // The whole bean goes in the Intent under "data", so it must be
                        // Serializable or the cast throws on tap.
                        activity.startActivity(Intent(activity, RentHouseDetailsActivity::class.java)
                                .apply { this.putExtra("data", item as Serializable) })
                    }
                }
                .create()
    }
}
