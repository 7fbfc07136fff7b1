/*
 * Turns a mixed list of house beans into a list adapter for one item layout. create() hands the
 * layout id and list to a SimpleAdapter builder, and its bind callback checks each row's bean type
 * at runtime. The first matching branch fills title, image, price and optional description, then
 * sets a click that opens the detail screen for that type. Rent and sale rows put the whole bean
 * into the intent, while estate rows pass only its id.
 */
package com.valbezo.ttkf.ui.home.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.add
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.home.AreaDetailsActivity
import com.valbezo.ttkf.ui.home.HouseDetailsActivity
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity
import java.io.Serializable

// Builds a SimpleAdapter that binds rent, sale and estate items into the same item layout
class HouseSimpleAdapter(val layout: Int, val data: java.util.ArrayList<BaseHouseBean>) {
    /**
     * Each call builds a new adapter from the same layout and data list held by this object.
     */
    fun create(): SimpleAdapter<BaseHouseBean> {
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setDatas(data)
                .setLayoutId(layout)
                .bindView { _, viewholder, item ->
                    var shadowLayout = viewholder.itemView.findViewById<QMUIRelativeLayout>(R.id.shaow)
                    // Runs for every row, whatever its bean type, before the type check.
                    shadowLayout.setShadowRadiusAndAlpha()
                    // One corner radius shared by all three image loads, so every item type gets
                    // the same rounded corners.
                    val corner = 5f

                    // A recycled row may last have shown another bean type, so each branch sets
                    // tv_price_data's and tv_decs' visibility itself: tv_price_data gone for rent
                    // and estate, visible for sale; tv_decs shown for rent, gone for estate and
                    // empty for sale. Items matching none of the three types get no text, image or click
                    // listener set here.
                    when (item) {
                        is RentHouseBean -> {
                            viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.houseTitle
                            val data = viewholder.itemView.findViewById<ImageView>(R.id.iv_data)
                            data.loadRadiusImage(item.outdoorMainImg, corner)
                            val decs = viewholder.itemView.findViewById<TextView>(R.id.tv_decs)
                            // Needed because an estate row recycled into this holder leaves
                            // tv_decs hidden.
                            decs.toVisibility()
                            // The %d conversions need integer values; with room 3, hall 2 and wei
                            // 1 the text reads "3室2厅1卫".
                            decs.text = String.format("%d室%d厅%d卫", item.room, item.hall, item.wei)
                            val price = viewholder.itemView.findViewById<TextView>(R.id.tv_price)
                            // The rent price is turned into a String and given the per-month
                            // suffix through add.
                            price.text = item.rentPrice.toString().add("元/月")
                            val priceData = viewholder.itemView.findViewById<TextView>(R.id.tv_price_data)
                            priceData.toGone()
                            viewholder.itemView.setOnClickListener {
                                val intent = Intent(it.context, RentHouseDetailsActivity::class.java)
                                // The cast fails with ClassCastException unless the bean's class
                                // implements Serializable; the bean travels under the key "data".
                                intent.putExtra("data", item as Serializable)
                                viewholder.itemView.context.startActivity(intent)
                            }

                        }
                        is HouseBean -> {
                            viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.houseTitle
                            val priceData = viewholder.itemView.findViewById<TextView>(R.id.tv_price_data)
                            priceData.toVisibility()
                            // Clears text that a rent row may have left in this recycled view.
                            viewholder.itemView.findViewById<TextView>(R.id.tv_decs).text = ""
                            val price = viewholder.itemView.findViewById<TextView>(R.id.tv_price)
                            price.text = item.salePrice.toString().add("万")
                            // tv_price_data, shown only in this branch, carries the price per
                            // square metre beside the total sale price.
                            priceData.text = item.unitPrice.toString().add("元/㎡")
                            val data = viewholder.itemView.findViewById<ImageView>(R.id.iv_data)
                            data.loadRadiusImage(item.indoorMainImg, corner)
                            viewholder.itemView.setOnClickListener {
                                val intent = Intent(it.context, HouseDetailsActivity::class.java)
                                // Same "data" key and Serializable cast as the rent branch, but it
                                // opens the sale detail screen.
                                intent.putExtra("data", item as Serializable)
                                viewholder.itemView.context.startActivity(intent)
                            }
                        }
                        is AreaHouseBean -> {
                            // Estates show their estate name, not a house title.
                            viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.estateName
                            val priceData = viewholder.itemView.findViewById<TextView>(R.id.tv_price_data)
                            priceData.toGone()
                            val decs = viewholder.itemView.findViewById<TextView>(R.id.tv_decs)
                            decs.toGone()
                            val price = viewholder.itemView.findViewById<TextView>(R.id.tv_price)
                            // Estates have no total price, so tv_price shows the current month's
                            // unit sale price.
                            price.text = item.curMonthSaleUnitPrice.toString().add("元/㎡")
                            val data = viewholder.itemView.findViewById<ImageView>(R.id.iv_data)
                            data.loadRadiusImage(item.estatePhoto, corner)
                            viewholder.itemView.setOnClickListener {
                                // Only the estate id, turned into a String, is passed, so the
                                // detail screen gets no copy of the bean.
                                AreaDetailsActivity.start(it.context, item.id.toString())
                            }
                        }
                    }
                }
                .create()
    }

}
