/*
 * Builds the adapter for an estate's already-sold entries from alreadySaleEntryData, using the row
 * layout that rented entries also use. Each row shows the sale date, the total price, the unit
 * price and a layout summary, and a tap opens the house details screen for that item.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import kotlinx.android.synthetic.main.holder_already_house_data_layout.view.*
import java.io.Serializable

class AreaDetailsAlreadySaleAdapterCreator(private val activity: AreaDetailsActivity) :
        Function0<SimpleAdapter<BaseHouseBean>> {


    override fun invoke(): SimpleAdapter<BaseHouseBean> {
        // Each item is cast to HouseBean once, and later lines rely on that smart cast.
        // alreadySaleEntryData must hold only HouseBean items, or binding throws ClassCastException.
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setDatas(activity.alreadySaleEntryData)
                .setLayoutId(R.layout.holder_already_house_data_layout)
                .bindView { adapter, viewholder, item ->
                    viewholder.itemView.tv_time.text = "签约时间:${(item as HouseBean).saleDate}"
                    // The total price gets the suffix "万": a salePrice of 120 shows as "120万".
                    viewholder.itemView.tv_already_price.text = "${item.salePrice.toString().add("万")}"
                    // Unlike rent rows, sold rows keep this view visible and fill it with the unit
                    // price, e.g. "15000元/㎡".
                    viewholder.itemView.tv_already_price_data.text = "${item.unitPrice.toString().add("元/㎡")}"
                    // The format is the same as in rent rows. The three %d fields need integer
                    // values, or String.format throws IllegalFormatConversionException.
                    viewholder.itemView.tv_data.text = "${String.format("%d室%d厅%d卫·%s·%sm²",
                            item.room, item.hall, item.wei
                            , item.houseOrientation, item.floorArea)}"
                    // The item is passed whole as the "data" extra, so HouseBean must be
                    // Serializable.
                    viewholder.itemView.setOnClickListener {
                        activity.startActivity(Intent(activity, HouseDetailsActivity::class.java)
                                .apply { this.putExtra("data", item as Serializable) })
                    }
                }
                .create()
    }
}
