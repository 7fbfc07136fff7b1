/*
 * Shows a paged, filterable list of housing estates in a RecyclerView that draws from the entries
 * list. Pull-to-refresh and load-more set the page number in houseParams, then call loadData.
 * loadData merges the page params with the filters gathered so far and fetches estates from
 * HouseService. Filters come from the search_content selector and from a name-search screen, whose
 * callback is set before that screen opens. A back press first closes any open filter view.
 */
package com.valbezo.ttkf.ui.home

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity

import kotlinx.android.synthetic.main.ac_area_list_layout.*
import kotlinx.android.synthetic.main.holder_arae_item_layout.view.*

class AreaListActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // loadData changes this list in place and notifies the adapter after every change.
    private val entries = arrayListOf<AreaHouseBean>()
    private val houseParams by lazy { HousePageParams() }

    private val adapter by lazy {
        SimpleAdapter.Builder<AreaHouseBean>()
            .setLayoutId(R.layout.holder_arae_item_layout)
            .setDatas(entries)
            .bindView { holder, data ->
                holder.itemView.iv_area_data.loadRadiusImage(data.estatePhoto)
                holder.itemView.tv_area_name.text = data.estateName
                // Joins build year, floor shape, and the sale and rent counts into two lines with
                // the add extension.
                holder.itemView.tv_area_decs.text = data.buildYear
                    .add("建成")
                    .add("·")
                    .add(data.floorShape)
                    .add("\n")
                    .add("在售")
                    .add(data.curMonthSaleCount).add("套·")
                    .add("在租")
                    .add(data.rentCount).add("套")
                holder.itemView.tv_area_price.text = "${data.curMonthSaleUnitPrice}".add("元/平")
                holder.itemView.setOnClickListener {
                    AreaDetailsActivity.start(this, data.id.toString())
                }
            }
            .create()
    }

    override fun initViews() {
        rv_area_house.layoutManager = LinearLayoutManager(this)
        rv_area_house.adapter = adapter
        iv_back.setOnClickListener { finish() }
        tv_search.setOnClickListener {
            // The static callback is set before the search screen starts, so the returned name
            // resets to page 1 and is added to the filters as estateName.
            SearchNameActivity.onCallback = {
                val map = HashMap<String, Any>()
                map["estateName"] = it
                houseParams.page = 1
                loadData(map)
                tv_search.text = it
                tv_search.setTextColor(resources.getColor(R.color.black))
            }
            SearchNameActivity.start(this)
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        search_content.setDataList(arrayListOf("区域", "均价", "更多"))
        search_content.setSelectCallback {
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

    // Filters build up across calls because putAll only overwrites matching keys and never removes
    // any, so refresh and load-more keep earlier selections.
    private var dataMap = HashMap<String, Any>()

    fun loadData(dataMap: HashMap<String, Any>?) {
        // Page params go in first, so any filter with the same key replaces the param value.
        val map = houseParams.toMap()
        if (dataMap != null) {
            this.dataMap.putAll(dataMap)
        }
        map.putAll(this.dataMap)
        execute({
            getData(HouseService::class.java)
                .getEstateList(map)
                .io()
        }, {
            if (it.isSuccess()) {
                // Page 1 replaces the whole list, and later pages append. For example, 10 existing
                // rows plus 10 new ones notify an insert starting at index 10 with a count of 10.
                if (houseParams.page == 1) {
                    entries.clear()
                    entries.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                } else {
                    entries.addAll(it.data!!)
                    adapter.notifyItemRangeInserted(entries.size - it.data!!.size, it.data!!.size)
                }
                // The empty image is based on the whole list, not just the last page.
                if (entries.size == 0) {
                    iv_empty.toVisibility()
                } else {
                    iv_empty.toGone()
                }
                // Load-more stays on only when a full page came back. With a limit of 10, a page
                // of 7 results turns it off.
                smartRefreshLayout.setEnableLoadMore(it.data!!.size == houseParams.limit!!)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is closed right away, before the request finishes, and then the page
        // number is advanced.
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes loadData clear the list instead of appending to it.
        refreshLayout.finishRefresh()
        houseParams.page = 1
        loadData()
    }

    override fun onBackPressedSupport() {
        // If a filter dropdown is open, this press only closes it.
        if (search_content.clearViewInWindow()) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun getLayout(): Int {
        return R.layout.ac_area_list_layout
    }
}
