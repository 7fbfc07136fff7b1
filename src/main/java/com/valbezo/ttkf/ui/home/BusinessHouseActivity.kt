/*
 * Shows a paged, filterable list of commercial properties with pull-to-refresh and load-more.
 * Filter picks from search_content and names chosen in SearchNameActivity are merged into the
 * persistent dataMap. Each loadData call combines that map with the current page parameters. Page
 * 1 replaces the list and later pages append to it. Load-more stays enabled only while full pages
 * come back, and back press first closes any open filter view.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.BusinessHouseBean
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import kotlinx.android.synthetic.main.ac_business_house_list_layout.*

class BusinessHouseActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // Backing list handed to the adapter; loadData changes it and then notifies the adapter of the
    // change.
    private val entries = arrayListOf<BusinessHouseBean>()
    private val houseParams by lazy { HousePageParams() }
    // Accumulated filters that are never cleared, so each new selection merges with earlier keys
    // and replaces only those with the same key.
    private var dataMap = hashMapOf<String, Any>()
    private val adapter by lazy {
        SimpleAdapter.Builder<BusinessHouseBean>()
            .setLayoutId(R.layout.holder_home_like)
            .setDatas(entries)
            .bindView { holder, item ->
                val list = item.lables.split(",")
                holder.itemView.run {
                    findViewById<TextView>(R.id.tv_title).text = item.floorName
                    // Types "1" and "2" show unitPrice per square metre per day; any other type
                    // shows rentPrice in units of ten thousand yuan.
                    when (item.dataType) {
                        "1", "2" -> {
                            findViewById<TextView>(R.id.tv_money).text =
                                "${item.unitPrice}".add("元/㎡/天")
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_money).text =
                                "${item.rentPrice}".add("万元")
                        }
                    }

                    findViewById<TextView>(R.id.tv_unit).text = "建面:".add(item.floorArea).add("㎡")
                    findViewById<TextView>(R.id.tv_dec).text =
                        "%s/%s/%s".format(item.cityName, item.areaName, item.floorName)
                    findViewById<ImageView>(R.id.iv_data).loadRadiusImage(item.indoorMainImg)
                    // The badge is visible only for VR items; for others the play icon is set but
                    // hidden.
                    if (item.isVr()) {
                        findViewById<ImageView>(R.id.iv_status).toVisibility()
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_vr)

                    } else {
                        findViewById<ImageView>(R.id.iv_status).toGone()
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_play)
                    }
                    findViewById<View>(R.id.view_style).toVisibility()
                    // A new horizontal layout manager and tag adapter are built on every bind, so
                    // a recycled row never keeps the previous item's tags.
                    findViewById<RecyclerView>(R.id.rv_tag).layoutManager =
                        LinearLayoutManager(this@BusinessHouseActivity, RecyclerView.HORIZONTAL, false)
                    findViewById<RecyclerView>(R.id.rv_tag).adapter =
                        SimpleAdapter.Builder<String>()
                            .setLayoutId(R.layout.holder_home_tag)
                            .setDatas(list)
                            .bindView { itemHolder, tag ->
                                itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).text = tag
                            }
                            .create()
                    setOnClickListener {
                        BusinessHouseDetailsActivity.start(this@BusinessHouseActivity,item)
                    }
                }


            }.create()
    }


    override fun initViews() {
        rv_business_house.layoutManager = LinearLayoutManager(this)
        rv_business_house.adapter = adapter


        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_search.setOnClickListener {
            // The callback is stored statically before the search screen opens; a chosen name
            // resets to page 1 and is merged into the filters as estateName.
            SearchNameActivity.onCallback = {
                houseParams.page = 1
                loadData(hashMapOf<String, Any>("estateName" to it))
                tv_search.text = it
                tv_search.setTextColor(resources.getColor(R.color.black))
            }
            SearchNameActivity.start(this@BusinessHouseActivity)
        }
        search_content.setDataList(arrayListOf("区域", "价格", "类型", "更多", "排序"))
        search_content.setSelectCallback {
            // Resetting to page 1 makes the filtered results replace the list rather than append.
            houseParams.page = 1
            loadData(it)
        }
        iv_address.setOnClickListener {
            startActivity(FindForMapActivity::class.java)
        }
    }

    override fun loadData() {
        loadData(null)
    }

    // The parameter shadows the field, so this.dataMap means the stored filters; the page map is
    // rebuilt on each call, then overlaid with all stored filters.
    private fun loadData(dataMap: HashMap<String, Any>? = null) {
        val map = houseParams.toMap()
        dataMap?.let {
            this.dataMap.putAll(it)
        }
        map.putAll(this.dataMap)
        execute({
            getData(HouseService::class.java).getOfficeList(map).io()
        }, {
            if (it.isSuccess()) {
                // On later pages the inserted range starts at the old size: with 10 entries and 10
                // new ones, the size becomes 20 and the insert is at 10 with count 10.
                if (houseParams.page == 1) {
                    entries.clear()
                    entries.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                } else {
                    entries.addAll(it.data!!)
                    adapter.notifyItemRangeInserted(entries.size - it.data!!.size, it.data!!.size)
                }

                // The empty image reflects the whole list, not just the latest page.
                if (entries.size == 0) {
                    iv_empty.toVisibility()
                } else {
                    iv_empty.toGone()
                }
                // With a limit of 10, a page of 10 keeps load-more on and a page of 7 turns it
                // off; this relies on limit being non-null.
                smartRefreshLayout.setEnableLoadMore(it.data!!.size == houseParams.limit!!)
            }
        }, true)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is closed at once, before the request finishes, and the page
        // number then advances.
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Refresh keeps the stored filters and only restarts from page 1.
        houseParams.page = 1
        loadData()
    }

    override fun onBackPressedSupport() {
        // If an open filter view was closed, the back press is consumed and the screen stays open.
        if (search_content.clearViewInWindow()) {

            return
        }
        super.onBackPressedSupport()
    }

    override fun getLayout(): Int {
        return R.layout.ac_business_house_list_layout
    }
}
