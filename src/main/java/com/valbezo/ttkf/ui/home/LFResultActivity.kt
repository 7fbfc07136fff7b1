/*
 * Shows the results of a house search as a vertical list of either new-house projects or
 * second-hand listings, chosen by houseType in the LookFPageParams passed in the launching intent.
 * start stores the params under "data", and the lazy data property reads them back. initViews
 * picks one of two lazily built SimpleAdapters, each bound to its own list. loadData calls the
 * matching HouseService search with the params as a map, then refills that same list in place and
 * notifies the adapter. A houseType other than 1 or 2 gets the second-hand adapter but no request.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.LookFPageParams
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_lf_result_layout.*
import kotlinx.android.synthetic.main.holder_home_like.view.*
import kotlinx.android.synthetic.main.holder_home_tag.view.*

class LFResultActivity : BaseToolbarActivity() {
    companion object {
        /**
         * The "data" key must match the one read by the lazy data property below.
         */
        fun start(context: Context, lookFPageParams: LookFPageParams) {
            val intent = Intent(context, LFResultActivity::class.java)
            intent.putExtra("data", lookFPageParams)
            context.startActivity(intent)
        }
    }

    // The adapters keep a reference to these list instances, so results must be cleared and added
    // in place rather than assigned as a new list.
    val entries = arrayListOf<NewHouseBean>()
    val secondHandEntries = arrayListOf<HouseBean>()

    // The value is read and cast on first access, which is the first use in initViews. A missing
    // or differently typed extra fails here.
    private val data: LookFPageParams by lazy {
        intent.getSerializableExtra("data") as LookFPageParams
    }
    private val newhouseAdapter by lazy {
        return@lazy SimpleAdapter.Builder<NewHouseBean>()
            .setLayoutId(R.layout.holder_home_like).setDatas(entries)
            .bindView { holder, item ->
                val list = arrayListOf<String>()
                // Tags come from the comma-separated labels, so "a,b,c" yields three tag chips.
                item.labels.split(",").forEach {
                    list.add(it)
                }
                holder.itemView.apply {
                    tv_title.text = item.projectName
                    tv_money.text = item.totalPriceBegin.toString().add("万")
                    tv_unit.text = item.cankaoUnitPrice.toString().add("元/㎡")
                    // The room count is the number of parts of floorLayou split on "、". For
                    // example, "2室、3室" gives 2, shown as "0-2房".
                    tv_dec.text = String.format(
                        "%s/%s/%s㎡/0-%d房",
                        item.cityName,
                        item.provinceName,
                        item.floorArea,
                        item.floorLayou.split("、").size
                    )
                    iv_data.loadRadiusImage(item.mainImg)
                    // Rows are recycled, so both branches set visibility and image. Otherwise a VR
                    // icon could stay on a reused non-VR row.
                    if (item.isVr) {
                        iv_status.toVisibility()
                        iv_status.setImageResource(R.mipmap.ic_vr)
                    } else {
                        iv_status.toGone()
                        iv_status.setImageResource(R.mipmap.ic_play)
                    }
                    view_style.toVisibility()
                    // Each bind gives the row a new horizontal layout manager and a new tag
                    // adapter over this item's own tag list.
                    rv_tag.layoutManager = LinearLayoutManager(
                        this@LFResultActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    rv_tag.adapter = SimpleAdapter.Builder<String>()
                        .setLayoutId(R.layout.holder_home_tag)
                        .setDatas(list)
                        .bindView { holder, item ->
                            holder.itemView.apply {
                                tv_tag.text = item
                            }
                        }.create()

                    // The listener captures this row's item, so a click opens the details of the
                    // project shown in that row.
                    setOnClickListener {

                        NewHouseDetailsActivity.start(
                            this@LFResultActivity,
                            item
                        )
                    }
                }
            }.create()
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("查找结果")
        titleBuilder.setLeftOnClickListener(
            View.OnClickListener {
                finish()
            })
    }

    override fun initViews() {
        rv_look_for_record.layoutManager = LinearLayoutManager(this)
        // houseType 1 selects the new-house adapter. Every other value falls through to the
        // second-hand adapter.
        if (data.houseType == 1) {


            rv_look_for_record.adapter = newhouseAdapter
        } else {
            rv_look_for_record.adapter = adapter
        }
    }

    override fun loadData() {
        when (data.houseType) {
            1 -> {
                execute({
                    getData(HouseService::class.java).helpSearchHouse(data.toMap()).io()
                },
                    {
                        // On a failed response the previous entries and display stay as they are.
                        if (it.isSuccess) {
                            // The list is cleared before adding, so each load replaces the results
                            // instead of appending to them.
                            entries.clear()
                            entries.addAll(it.data)
                            newhouseAdapter.notifyDataSetChanged()
                        }
                    }, true)
            }
            2 -> {

                execute({
                    getData(HouseService::class.java).helpSearchSecondHandHouse(data.toMap()).io()
                },
                    {
                        if (it.isSuccess) {
                            // This mirrors the new-house branch but fills the list held by the
                            // second-hand adapter.
                            secondHandEntries.clear()
                            secondHandEntries.addAll(it.data)
                            adapter.notifyDataSetChanged()
                        }
                    }, true)

            }
        }

    }

    override fun getLayout() = R.layout.ac_lf_result_layout

    // This is declared after initViews but is lazy, so it is built on first access there. It
    // shares the holder_home_like layout with the new-house adapter.
    private val adapter by lazy {
        return@lazy SimpleAdapter.Builder<HouseBean>()
            .setLayoutId(R.layout.holder_home_like).setDatas(secondHandEntries)
            .bindView { holder, item ->
                val list = arrayListOf<String>()
                item.lables.split(",").forEach {
                    list.add(it)
                }
                holder.itemView.apply {
                    tv_title.text = item.houseTitle
                    tv_money.text = item.salePrice.toString().add("万")
                    tv_unit.text = item.unitPrice.toString().add("元/㎡")
                    // With room=3, hall=2, wei=1, floorArea 89 and orientation 南, this gives
                    // "3室2厅1卫·89㎡·南".
                    tv_dec.text = String.format(
                        "%d室%d厅%d卫·%s㎡·%s",
                        item.room,
                        item.hall,
                        item.wei,
                        item.floorArea,
                        item.houseOrientation
                    )
                    iv_data.loadRadiusImage(item.indoorMainImg)
                    if (item.isVr) {
                        iv_status.toVisibility()
                        iv_status.setImageResource(R.mipmap.ic_vr)
                    } else {
                        iv_status.toGone()
                        iv_status.setImageResource(R.mipmap.ic_play)
                    }
                    view_style.toVisibility()
                    rv_tag.layoutManager = LinearLayoutManager(
                        this@LFResultActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    rv_tag.adapter = SimpleAdapter.Builder<String>()
                        .setLayoutId(R.layout.holder_home_tag)
                        .setDatas(list)
                        .bindView { holder, item ->
                            holder.itemView.apply {
                                tv_tag.text = item
                            }
                        }.create()

                    setOnClickListener {
                        // Second-hand details receive the item under the "data" extra. New-house
                        // rows go through NewHouseDetailsActivity.start instead.
                        startActivity(Intent(
                            this@LFResultActivity,
                            HouseDetailsActivity::class.java
                        ).apply {
                            putExtra("data", item)
                        })
                    }
                }
            }.create()
    }
}
