/*
 * Shows a paged, filterable list of new-house projects in a RecyclerView backed by the shared
 * entries list. Pull-to-refresh, load-more, the name search screen, the SearchDataView filter bar
 * and a new intent all end in loadData(map). That call merges the paging fields of houseParams,
 * every filter gathered so far and, when positive, the estateId from the intent, then requests
 * HouseService.getNewHouseList. A result for page 1 replaces the list, while later pages are
 * appended, and load-more stays enabled only while a page comes back full. houseParams.page is the
 * shared state each trigger sets before it loads.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.widget.SearchDataView
import io.reactivex.android.schedulers.AndroidSchedulers

class NewHouseActivity : BaseActivity(), OnRefreshLoadMoreListener {


    /**
     * Sent as a request filter only when above zero, so -1 means no estate filter; it is read from
     * the intent in initViews and again in onNewIntent.
     */
    private var estateId: Int? = -1
    private val houseParams: HousePageParams by lazy {
        HousePageParams()
    }

    /**
     * The adapter is built over this same list, so it is changed in place and followed by a notify
     * call rather than replaced.
     */
    val entries = arrayListOf<NewHouseBean>()
    // Filters collected so far; they are kept and sent with every later load
    private var dataMap = HashMap<String, Any>()
    /**
     * Created on first access in initViews; binds each NewHouseBean into one holder_home_like row.
     */
    private val adapter: SimpleAdapter<NewHouseBean> by lazy {
        SimpleAdapter.Builder<NewHouseBean>()
                .setLayoutId(R.layout.holder_home_like)
                .setDatas(entries)
                .bindView { holder, item ->
                    holder?.itemView?.findViewById<TextView>(R.id.tv_title).apply {
                        this!!.text = item.projectName
                    }
                    holder?.itemView?.findViewById<TextView>(R.id.tv_money).apply {
                        this!!.text = item.totalPriceBegin.toString().add("万")
                    }
                    holder?.itemView?.findViewById<TextView>(R.id.tv_unit).apply {
                        this!!.text = item.cankaoUnitPrice.toString().add("元/㎡")
                    }
                    holder?.itemView?.findViewById<TextView>(R.id.tv_dec).apply {
                        // N in "0-N房" is the count of parts of floorLayou split on "、", so
                        // "一室、两室、三室" gives 0-3房.
                        this!!.text = String.format("%s/%s/%s㎡/0-%d房",
                                item.cityName,
                                item.provinceName,
                                item.floorArea, //面积
                                item.floorLayou.split("、").size)
                    }
                    holder?.itemView?.findViewById<ImageView>(R.id.iv_data).apply {
                        this!!.loadRadiusImage(item.mainImg)
                    }
                    // VR items show iv_status with the VR icon; other items hide it, so their play
                    // icon is set on a hidden view.
                    if (item.isVr) {
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_status)?.apply {
                            this!!.toVisibility()
                        }
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.ic_vr)
                    } else {
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_status)?.apply {
                            this!!.toGone()
                        }
                        holder?.itemView?.findViewById<ImageView>(R.id.iv_status)?.setImageResource(R.mipmap.ic_play)
                    }
                    holder?.itemView?.findViewById<View>(R.id.view_style)?.apply {
                        this!!.toVisibility()
                    }

                    // Each bind gives the nested list a new horizontal layout manager and tag
                    // adapter built from labels split on commas; an empty labels string yields one
                    // empty tag.
                    holder?.itemView?.findViewById<RecyclerView>(R.id.rv_tag)?.apply {
                        this!!.layoutManager = LinearLayoutManager(this@NewHouseActivity, LinearLayoutManager.HORIZONTAL, false)
                        this.adapter = SimpleAdapter.Builder<String>()
                                .setLayoutId(R.layout.holder_home_tag)
                                .setDatas(ArrayList<String>(item.labels.split(",")))
                                .bindView { itemHolder, tag ->
                                    itemHolder.itemView.findViewById<TextView>(R.id.tv_tag).apply {
                                        this.text = tag
                                    }
                                }.create()
                    }
                    holder?.itemView?.setOnClickListener {
                        NewHouseDetailsActivity.start(this,item)
                    }

                }
                .create()
    }

    companion object {
        /**
         * CLEAR_TOP removes any activities above an existing instance of this screen in the task.
         */
        fun start(context: Context, estateId: Int? = -1) {
            val intent = Intent(context, NewHouseActivity::class.java)
            intent.putExtra("estateId", estateId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private fun initData(intent: Intent) {
        estateId = intent.getIntExtra("estateId", -1)
    }

    /**
     * Re-reads estateId and reloads from page 1; filters already in dataMap are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData(intent!!)
        onRefresh(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
    }

    override fun getLayout(): Int {
        return R.layout.ac_house_list_layout
    }

    override fun initViews() {
        initData(intent)
        findViewById<RecyclerView>(R.id.rv_house).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressedSupport()
        }

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // The callback is stored on SearchNameActivity before it is launched; the chosen name
            // becomes the estateName filter, paging restarts at 1, and the search box shows the
            // name in black.
            SearchNameActivity.onCallback = {
                val map: HashMap<String, Any> = hashMapOf()
                map["estateName"] = it
                houseParams.page = 1
                loadData(map)
                findViewById<TextView>(R.id.tv_search).text = it
                findViewById<TextView>(R.id.tv_search).setTextColor(resources.getColor(R.color.black))

            }
            SearchNameActivity.start(this)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(this)
        findViewById<SearchDataView>(R.id.search_content).setDataList(arrayListOf("区域", "价格", "户型", "更多", "排序"))
        findViewById<TextView>(R.id.tv_search).text = "请输入楼盘名称"
        // A filter selection restarts paging at page 1 and merges the selected map into the stored
        // filters.
        findViewById<SearchDataView>(R.id.search_content).setSelectCallback(object : SearchDataView.onSelectCallback {
            override fun onSelectCallback(map: HashMap<String, Any>) {
                houseParams.page = 1
                loadData(map)
            }

        })
    }

    /**
     * The load-more spinner is finished at once because showLoading covers the request; the page
     * is advanced before loading.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    /**
     * Refresh restarts at page 1 but keeps every stored filter.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        houseParams.page = 1
        loadData()
    }

    override fun loadData() {
        loadData(null)
    }

    /**
     * Order of merging matters: paging fields first, then stored filters, then estateId, so a
     * filter with a paging key overrides it and estateId overrides a filter of the same name.
     * Filters are only ever added, so one stays until a later map reuses its key.
     */
    private fun loadData(dataMap: HashMap<String,Any>?) {
        showLoading()
        val params = houseParams.toMap()
        if (dataMap != null) {
            this.dataMap.putAll(dataMap)
        }
        params.putAll(this.dataMap)
        if (estateId!! > 0) {
            params["estateId"] = estateId!!
        }
        getData(HouseService::class.java).getNewHouseList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<List<NewHouseBean>>>() {
                    override fun onSuccess(t: BaseModel<List<NewHouseBean>>) {
                        hideLoading()
                        if (t.isSuccess) {
                            // Page 1 replaces all rows with a full notify; later pages insert a
                            // range, e.g. 20 rows plus a page of 10 inserts 10 rows starting at
                            // position 20.
                            if (houseParams.page == 1) {
                                entries.clear()
                                entries.addAll(t.data)
                                adapter.notifyDataSetChanged()
                            } else {
                                entries.addAll(t.data)
                                adapter.notifyItemRangeInserted(entries.size - t.data.size, t.data.size)
                            }
                            // The empty image depends on the whole list, not on the last page
                            // alone.
                            if (entries.size == 0) {
                                findViewById<ImageView>(R.id.iv_empty)?.toVisibility()
                            } else {
                                findViewById<ImageView>(R.id.iv_empty)?.toGone()
                            }
                            // Load-more stays on only when a page returns exactly limit items,
                            // e.g. limit 10 with 7 returned disables it; a response that is not a
                            // success leaves the list and this flag unchanged.
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(t.data.size == houseParams.limit!!)
                        }
                    }

                    override fun onError(t: Throwable) {
                        hideLoading()
                        toastError()
                        // The failed page is asked for again by the next load-more.
                        if (houseParams.page!! > 1) houseParams.page = houseParams.page!! - 1
                    }

                })
    }

    /**
     * The filter bar may close an open dropdown first; when it reports true, the press is consumed
     * and the activity stays open.
     */
    override fun onBackPressedSupport() {
        if (findViewById<SearchDataView>(R.id.search_content).clearViewInWindow()) {
            return
        }
        super.onBackPressedSupport()
    }
}
