/*
 * Shows a paged list of second-hand house listings that can be refreshed, extended with load-more,
 * and narrowed by estate, room count, a search name and a filter bar. Intent extras are read in
 * initData, both when the activity is first set up and in onNewIntent. Every load goes through
 * loadData, which builds the request map from the page parameters, the saved filters in dataMap
 * and the estate and room values. The success callback then replaces or extends the shared entries
 * list. Refresh, search and filter selection reset the page to 1, and load-more moves it forward.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import com.valbezo.ttkf.widget.SearchDataView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.ac_house_list_layout.*
import kotlinx.android.synthetic.main.holder_home_like.view.*
import kotlinx.android.synthetic.main.holder_home_tag.view.*

import java.io.Serializable

/**
 * 描述: 房源列表
 **/
class HouseListActivity : BaseActivity(), OnRefreshLoadMoreListener {
    companion object {
        /**
         * Uses FLAG_ACTIVITY_CLEAR_TOP, so if this activity is already in the task, the activities
         * above it are finished. Whether the intent then reaches onNewIntent or the activity is
         * recreated depends on its launch mode.
         */
        fun start(
            context: Context,
            estateId: Int? = -1,
            searchStr: String? = "请输入小区或商圈名称"
        ) {
            val intent = Intent(context, HouseListActivity::class.java)
            intent.putExtra("estateId", estateId)
            intent.putExtra("searchStr", searchStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * Also passes roomCount, which the first overload leaves out. initData then reads the
         * missing extra as -1.
         */
        fun start(
            context: Context,
            estateId: Int? = -1,
            roomCount: Int? = -1,
            searchStr: String? = "请输入小区或商圈名称"
        ) {
            val intent = Intent(context, HouseListActivity::class.java)
            intent.putExtra("estateId", estateId)
            intent.putExtra("roomCount", roomCount)
            intent.putExtra("searchStr", searchStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * The value -1 means no filter: loadData only sends estateId and roomCount when they are
     * greater than 0.
     */
    private var estateId: Int? = -1
    private var roomCount: Int? = -1
    private var searchStr: String? = null

    private val houseParams by lazy {
        HousePageParams()
    }
    /**
     * The adapter is given this same list through setDatas and reads it directly, so it is changed
     * in place and the adapter is then notified.
     */
    private val entries = ArrayList<HouseBean>()

    /**
     * Holds filter keys across loads. loadData only adds or overwrites keys in it and never
     * removes them, so an earlier filter stays in every later request.
     */
    private var dataMap = HashMap<String, Any>()

    private fun initData(intent: Intent) {
        searchStr = intent.getStringExtra("searchStr")
        // getIntExtra falls back to -1 when the extra is missing, which turns the filter off.
        estateId = intent.getIntExtra("estateId", -1)
        roomCount = intent.getIntExtra("roomCount", -1)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData(intent!!)
        tv_search.text = searchStr
        // Reloads page 1 with the new estate and room values, while the filters saved in dataMap
        // are kept.
        onRefresh(smartRefreshLayout)
    }

    private val adapter by lazy {
        SimpleAdapter.Builder<HouseBean>()
            .setLayoutId(R.layout.holder_home_like)
            .setDatas(entries)
            .bindView { holder, item ->
                val list = ArrayList<String>()
                // The comma-separated labels become the tag list. An empty lables string still
                // gives one empty tag, because splitting an empty string returns one empty
                // element.
                item.lables.split(",").forEach {
                    list.add(it)
                }
                holder.itemView.tv_title.text = item.houseTitle
                holder.itemView.tv_money.text = "${item.salePrice}".add("万")
                holder.itemView.tv_unit.text = "${item.unitPrice}".add("元/㎡")
                // For example, room 3, hall 2, wei 1, floorArea 89 and orientation 南 give
                // "3室2厅1卫·89㎡·南".
                holder.itemView.tv_dec.text = String.format(
                    "%d室%d厅%d卫·%s㎡·%s",
                    item.room,
                    item.hall,
                    item.wei,
                    item.floorArea,
                    item.houseOrientation
                )
                holder.itemView.iv_data.loadRadiusImage(item.indoorMainImg)
                // The icon is only visible for VR listings; in the else branch the play image is
                // set but the view stays gone.
                if (item.isVr) {
                    holder.itemView.iv_status.toVisibility()
                    holder.itemView.iv_status.setImageResource(R.mipmap.ic_vr)
                } else {
                    holder.itemView.iv_status.toGone()
                    holder.itemView.iv_status.setImageResource(R.mipmap.ic_play)
                }
                holder.itemView.view_style.toVisibility()
                // Each bind makes a new layout manager and tag adapter, because recycled holders
                // must show the current item's tags.
                holder.itemView.rv_tag.layoutManager =
                    LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
                holder.itemView.rv_tag.adapter =
                    SimpleAdapter.Builder<String>()
                        .setLayoutId(R.layout.holder_home_tag)
                        .setDatas(list)
                        .bindView { holder, item ->
                            holder.itemView.tv_tag.text = item
                        }.create()
                holder.itemView.setOnClickListener {
                    val intent = Intent(this, HouseDetailsActivity::class.java)
                    // The cast selects putExtra(String, Serializable), so the detail screen gets
                    // the whole bean.
                    intent.putExtra("data", item as Serializable)
                    startActivity(intent)
                }
            }
            .create()
    }

    override fun initViews() {
        initData(intent)
        tv_search.text = searchStr
        rv_house.layoutManager = LinearLayoutManager(this)
        rv_house.adapter = adapter
        iv_back.setOnClickListener {
            onBackPressedSupport()
        }
        tv_search.setOnClickListener {
            // The callback is stored on SearchNameActivity before that screen opens. A chosen name
            // is merged into dataMap as estateName, and loading restarts from page 1.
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
        search_content.setDataList(arrayListOf("区域", "价格", "户型", "更多", "排序"))

        // Any filter selection restarts at page 1, and the returned map is merged into dataMap.
        search_content.setSelectCallback(object : SearchDataView.onSelectCallback {
            override fun onSelectCallback(map: HashMap<String, Any>) {
                houseParams.page = 1
                loadData(map)
            }
        })


        iv_address.setOnClickListener {
            startActivity(FindForMapActivity::class.java)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner is closed at once, not when the request ends. The page number moves forward
        // before the request is sent.
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes onSuccess clear and replace entries instead of appending to them.
        refreshLayout.finishRefresh()
        houseParams.page = 1
        loadData()
    }

    override fun loadData() {
        loadData(null)
    }

    /**
     * The request map is built in three layers, where later layers replace earlier keys with the
     * same name: houseParams, then dataMap, then estateId and roomType. For example, page 2,
     * dataMap {estateName: X} and estateId 7 give {page: 2, estateName: X, estateId: 7} plus the
     * other fields of houseParams.
     */
    fun loadData(map: HashMap<String, Any>? = null) {
        val dm = houseParams.toMap()

        if (map != null) {
            dataMap.putAll(map)
        }
        dm.putAll(dataMap)

        if (estateId!! > 0) {
            dm["estateId"] = estateId!!
        }
        if (roomCount!! > 0) {
            dm["roomType"] = roomCount!!
        }
        getData(HouseService::class.java)
            .getSecondHandList(dm)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<HouseBean>>>() {
                override fun onSuccess(t: BaseModel<List<HouseBean>>) {
                    hideLoading()
                    // When isSuccess is false, the list, the empty view and the load-more state
                    // are left unchanged.
                    if (t.isSuccess) {
                        if (houseParams.page == 1) {
                            entries.clear()
                            entries.addAll(t.data)
                            adapter.notifyDataSetChanged()
                        } else {
                            entries.addAll(t.data)
                            // For example, with 20 entries already shown and 10 new ones, the
                            // insert starts at 20 with a count of 10.
                            adapter.notifyItemRangeInserted(
                                entries.size - t.data.size,
                                t.data.size
                            )
                        }
                        if (entries.size == 0) {
                            iv_empty.toVisibility()
                        } else {
                            iv_empty.toGone()
                        }

                        // Load-more stays on only when a full page comes back. With a limit of 10,
                        // a reply of 7 items turns it off.
                        smartRefreshLayout.setEnableLoadMore(t.data.size == houseParams.limit!!)
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    toastError()
                    // The failed page is asked for again by the next load-more.
                    if (houseParams.page!! > 1) houseParams.page = houseParams.page!! - 1
                }

            })
    }

    override fun onBackPressedSupport() {
        // When clearViewInWindow returns true, the back press only closes the filter bar's open
        // view, and the activity stays open.
        if (search_content.clearViewInWindow()) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun getLayout(): Int {
        return R.layout.ac_house_list_layout
    }


}
