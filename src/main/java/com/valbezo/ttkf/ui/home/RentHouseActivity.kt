/*
 * Shows a paged list of rental listings fetched through HouseService.getRentList and drawn by a
 * SimpleAdapter over the shared entries list. Launch extras set the estate filter and the search
 * label. Picks from search_content and names returned from SearchNameActivity are merged into
 * dataMap, which loadData lays over the paging params on every request. Refreshes, new intents and
 * new filters reset houseParams.page to 1 so the response replaces entries, while load-more raises
 * the page and appends. Load-more stays enabled only while a full page comes back.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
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
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import kotlinx.android.synthetic.main.ac_rent_house_layout.*

/**
 * 出租房源列表页面
 * estateId 大于0时按小区筛选
 */
class RentHouseActivity : BaseActivity(), OnRefreshLoadMoreListener {
    private var searchStr: String? = null
    private var estateId: Int? = -1
    // Backs the adapter directly, so loadData changes it in place and follows each change with a
    // notify call.
    val entries = ArrayList<RentHouseBean>()
    // Holds paging state: page is set to 1 before each fresh load and raised by one in onLoadMore.
    private val houseParams by lazy { HousePageParams() }
    // Filters gathered so far. Keys are merged in and never removed here, so a later filter or
    // search keeps the earlier keys alongside the new one.
    private var dataMap = HashMap<String, Any>()
    private val adapter by lazy {
        SimpleAdapter.Builder<RentHouseBean>().setLayoutId(R.layout.holder_home_like).setDatas(entries).bindView { holder, item ->
            val list = ArrayList<String>()
            // The comma-separated tags become one row each in the nested horizontal list, so "a,b"
            // gives two tags.
            item.lables.split(",").forEach {
                list.add(it)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.houseTitle
            holder.itemView.findViewById<TextView>(R.id.tv_money).text = item.rentPrice.toString().add("元/月")
            holder.itemView.findViewById<TextView>(R.id.tv_unit).toGone()
            // With room 2, hall 1, wei 1, floorArea 89 and orientation 南, this reads
            // "2室1厅1卫·89㎡·南".
            holder.itemView.findViewById<TextView>(R.id.tv_dec).text =
                    String.format("%d室%d厅%d卫·%s㎡·%s", item.room, item.hall, item.wei, item.floorArea, item.houseOrientation)
            holder.itemView.findViewById<ImageView>(R.id.iv_data).loadRadiusImage(item.indoorMainImg)
            if (item.isVr) {
                holder.itemView.findViewById<ImageView>(R.id.iv_status).toVisibility()
                holder.itemView.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_vr)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_status).toGone()
                holder.itemView.findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_play)
            }
            holder.itemView.findViewById<View>(R.id.view_style).toVisibility()
            // The nested tag list gets a fresh layout manager and adapter on every bind, because
            // the row view may be recycled from another listing.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_tag).layoutManager = LinearLayoutManager(this@RentHouseActivity, RecyclerView.HORIZONTAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_tag).adapter = SimpleAdapter.Builder<String>().setLayoutId(R.layout.holder_home_tag).setDatas(list).bindView { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_tag).text = item
            }.create()

            // Passes the whole bean to the detail screen as the "data" extra.
            holder.itemView.setOnClickListener {
                val it = Intent(this@RentHouseActivity, RentHouseDetailsActivity::class.java)
                it.putExtra("data", item)
                startActivity(it)
            }
        }.create()
    }

    private fun initData(intent: Intent) {
        searchStr = intent.getStringExtra("searchStr")
        // A missing extra falls back to -1, which loadData treats as no estate filter, since only
        // values above 0 are sent.
        estateId = intent.getIntExtra("estateId", -1)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Rereads the extras, then reloads from page 1 so the list matches the new estate and
        // search text.
        initData(intent!!)

        findViewById<TextView>(R.id.tv_search).text = searchStr

        onRefresh(smartRefreshLayout)
    }

    override fun initViews() {
        initData(intent)
        // When the extra is null or empty, the label keeps the text from its layout.
        if (!searchStr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_search).text = searchStr
        }

        findViewById<RecyclerView>(R.id.rv_house).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_house).adapter = adapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // The callback is set before SearchNameActivity.start. The chosen name is merged in as
            // estateName, the list reloads from page 1, and the label turns black.
            SearchNameActivity.onCallback = {
                val hashMapOf = hashMapOf<String, Any>(
                        Pair("estateName", it)
                )
                houseParams.page = 1
                loadData(hashMapOf)
                findViewById<TextView>(R.id.tv_search).text = it
                findViewById<TextView>(R.id.tv_search).setTextColor(resources.getColor(R.color.black))
            }
            SearchNameActivity.start(this)
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)

        search_content.setDataList(arrayListOf("区域", "方式", "租金", "排序"))
        // Each selection from the filter bar reloads from page 1 with its map merged into dataMap.
        search_content.setSelectCallback {
            houseParams.page = 1
            loadData(it)
        }
        findViewById<ImageView>(R.id.iv_address).setOnClickListener {
            startActivity(FindForMapActivity::class.java)
        }
    }

    override fun onBackPressedSupport() {
        // If the filter bar reports that it cleared a view, the back press is consumed; otherwise
        // normal back handling runs.
        if (search_content.clearViewInWindow()) {
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun getLayout(): Int {
        return R.layout.ac_rent_house_layout
    }

    override fun loadData() {
        loadData(null)
    }

    // Builds the request from the paging params, then the merged filters, then estateId, so a
    // later key overrides an earlier one with the same name.
    fun loadData(dataMap: HashMap<String, Any>? = null) {
        val params = houseParams.toMap()
        if (dataMap != null) {
            this.dataMap.putAll(dataMap)
        }
        params.putAll(this.dataMap)

        if (estateId!! > 0) {
            params["estateId"] = estateId!!
        }

        execute({
            getData(HouseService::class.java).getRentList(params).io()
        }, {
            if (it.isSuccess) {
                // Page 1 replaces the whole list, while later pages append and announce only the
                // new range.
                if (houseParams.page == 1) {
                    entries.clear()
                    entries.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                } else {
                    entries.addAll(it.data!!)
                    // With 20 entries already shown and 10 returned, the size becomes 30, so rows
                    // 20 to 29 are announced as inserted.
                    adapter.notifyItemRangeInserted(entries.size - it.data.size, it.data.size)
                }
                if (entries.size == 0) {
                    iv_empty.toVisibility()
                } else {
                    iv_empty.toGone()
                }
                // A page as long as limit suggests more remain. With limit 10, a reply of 7 rows
                // disables load-more.
                smartRefreshLayout.setEnableLoadMore(it.data.size == houseParams.limit!!)
            }
        }, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is closed at once, not when the request finishes.
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        houseParams.page = 1
        loadData()
    }

    companion object {
        /**
         * The default searchStr is the placeholder prompt shown in the search box.
         */
        fun start(context: Context, estateId: Int? = -1, searchStr: String? = "请输入小区或商圈名称") {
            Intent(context, RentHouseActivity::class.java).apply {
                putExtra("estateId", estateId)
                putExtra("searchStr", searchStr)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.run {
                context.startActivity(this)
            }
        }
    }
}
