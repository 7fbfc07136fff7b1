/*
 * Builds the adapter for the home screen's like list from the fragment's likeEntries, and reads
 * its currTab field. Each row is filled according to the item's runtime type: rent, new or resale
 * house bean. Resale items also get a nested horizontal tag list. A row click opens a detail
 * screen chosen by the tab that is selected at click time, not by the item's type, and passes the
 * item along.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean

import kotlinx.android.synthetic.main.holder_home_like.view.*

import java.io.Serializable

/**
 * Acts as a zero-argument function the fragment calls to get an adapter; the divider check below
 * reads fragment.likeEntries.size at bind time rather than an adapter count.
 */
internal class HomeFragmentLikeAdapterFactory(private val fragment: HomeFragment) : () -> SimpleAdapter<BaseHouseBean> {
    override fun invoke(): SimpleAdapter<BaseHouseBean> {
        return SimpleAdapter.Builder<BaseHouseBean>()
                .setLayoutId(R.layout.holder_home_like)
                .setDatas(fragment.likeEntries)
                .bindView { adapter, holder, item, pos ->
                    holder.itemView.apply {
                        // The last item hides its divider
                        if (pos == fragment.likeEntries.size - 1) view_style.toGone() else view_style.toVisibility()
                        // Only the first matching branch runs; an item of none of the three types
                        // leaves the text and image views as the reused row had them, and only the
                        // divider and click listener are updated.
                        if (item is RentHouseBean) {
                            tv_title.text = item.houseTitle
                            // The price gets the 元/月 suffix through the add extension, and the
                            // unit line is hidden because the row may be reused from a resale item
                            // that showed it.
                            tv_money.text = item.rentPrice.toString().add("元/月")
                            tv_unit.toGone()
                            // %d requires room, hall and wei to be integral; for example room 3,
                            // hall 2, wei 1 and floorArea 89 give 3室2厅1卫·89㎡· followed by
                            // houseOrientation.
                            tv_dec.text = String.format("%d室%d厅%d卫·%s㎡·%s", item.room, item.hall, item.wei, item.floorArea, item.houseOrientation)
                            iv_data.loadRadiusImage(item.indoorMainImg)
                            if (item.isVr) iv_status.setImageResource(R.mipmap.ic_vr) else iv_status.setImageResource(R.mipmap.ic_play)
                            iv_status.toVisibility()
                        } else if (item is NewHouseBean) {
                            tv_title.text = item.projectName
                            tv_money.text = item.totalPriceBegin.toString().add("万")
                            tv_unit.toGone()
                            // The upper bound is the number of pieces in floorLayou split on 、, so
                            // a value "a、b、c" gives 0-3, while an empty string still splits into
                            // one piece and gives 0-1.
                            tv_dec.text = String.format("%s/%s/%s㎡/0-%d房", item.cityName, item.provinceName, item.floorArea, item.floorLayou.split("、").size)
                            iv_data.loadRadiusImage(item.mainImg)
                            if (item.isVr) iv_status.setImageResource(R.mipmap.ic_vr) else iv_status.setImageResource(R.mipmap.ic_play)
                            iv_status.toVisibility()
                        } else if (item is HouseBean) {
                            // Splitting on commas gives one tag per piece, so "x,y" yields two
                            // tags and an empty lables string yields a single empty tag.
                            val tagList = ArrayList<String>()
                            item.lables.split(",").forEach {
                                tagList.add(it)
                            }
                            with(holder.itemView) {
                                tv_title.text = item.houseTitle
                                tv_money.text = item.salePrice.toString().add("万")
                                // Only the resale branch shows the unit price; the other branches
                                // hide it again so reused rows don't keep it.
                                tv_unit.toVisibility()
                                tv_unit.text = item.unitPrice.toString().add("元/㎡")
                                tv_dec.text = String.format("%d室%d厅%d卫·%s㎡·%s", item.room, item.hall, item.wei, item.floorArea, item.houseOrientation)
                                iv_data.loadRadiusImage(item.indoorMainImg)
                                if (item.isVr) iv_status.setImageResource(R.mipmap.ic_vr) else iv_status.setImageResource(R.mipmap.ic_play)
                                iv_status.toVisibility()

                                // A new layout manager and tag adapter replace whatever a reused
                                // row held on every bind; activity!! throws if the fragment is not
                                // attached.
                                rv_tag.layoutManager = LinearLayoutManager(fragment.activity!!, LinearLayoutManager.HORIZONTAL, false)
                                rv_tag.adapter = SimpleAdapter.Builder<String>()
                                        .setLayoutId(R.layout.holder_home_tag)
                                        .setDatas(tagList)
                                        .bindView(LikeTagBinder)
                                        .create();
                            }

                        }
                        // The listener is set again on each bind so it captures this row's item.
                        setOnClickListener {
                            // The detail page depends on the currently selected tab
                            val intent = when (fragment.currTab) {
                                "新房" -> Intent(fragment.activity!!, NewHouseDetailsActivity::class.java)
                                "租房" -> Intent(fragment.activity!!, RentHouseDetailsActivity::class.java)
                                "二手房" -> Intent(fragment.activity!!, HouseDetailsActivity::class.java)
                                else -> null
                            }
                            // A tab other than the three listed yields no intent, and the click
                            // does nothing.
                            intent?.run {
                                // The item is sent under the key "data" and must implement
                                // Serializable, or this cast throws.
                                putExtra("data", item as Serializable)
                                fragment.activity!!.startActivity(this)
                            }
                        }
                    }
                }.create()
    }
}
