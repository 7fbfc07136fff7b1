/*
 * Shows a paged list of house listings with an advert banner above it, and lets the user narrow
 * the list by estate, searched name or filter tabs. Filters collect in a kept map that is merged
 * over the page parameters on every list request, so each new filter adds to the earlier ones.
 * Refresh resets the page to 1 and replaces the list; load-more bumps the page and appends. The
 * estate id and search text come from the launching intent and are reread when a new intent
 * arrives.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.valbezo.ttkf.widget.SearchDataView
import com.youth.banner.Banner

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.holder_home_like.view.*
import kotlinx.android.synthetic.main.holder_home_tag.view.*

class HardCoverHouseActivity : BaseActivity(), OnRefreshLoadMoreListener {

    companion object {
        /**
         * Both extras are always written, so a caller that omits them sends -1, which loadData
         * treats as no estate filter.
         */
        fun start(context: Context, estateId: Int? =-1,searchStr: String?="请输入小区或商圈名称") {
            val intent = Intent(context, HardCoverHouseActivity::class.java)
            intent.putExtra("estateId", estateId)
            intent.putExtra("searchStr", searchStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }


    private var searchStr: String? = null
    // Only values above 0 are sent as the estateId filter; -1 means none.
    private var estateId: Int? = -1


    // The -1 default here matches the start() default, so an intent without the extra keeps the
    // list unfiltered.
    private fun initData(intent: Intent) {
        searchStr = intent.getStringExtra("searchStr")
        estateId = intent.getIntExtra("estateId", -1)
    }


    // Rereads the extras before refreshing so the new estate id reaches the request; the search
    // text is set even when empty, unlike initViews.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData(intent!!)
        findViewById<TextView>(R.id.tv_search).text = searchStr
        onRefresh(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
    }

    override fun getLayout(): Int {
        return R.layout.ac_hardcover_list_layout
    }

    // The adapter is built over this same list, so it must be changed in place and never
    // reassigned.
    private val entries = ArrayList<HouseBean>()
    private val houseParams by lazy {
        HousePageParams()
    }
    // Grows over the activity's life: each filter choice or search name is added and never
    // removed, and it is laid over the page parameters on every request.
    private var dataMap: HashMap<String, Any> = hashMapOf()


    override fun initViews() {
        initData(intent)
        searchStr?.let {
            if (it.isNotEmpty())
                findViewById<TextView>(R.id.tv_search).text = it
        }
        findViewById<RecyclerView>(R.id.rv_hardcover_house).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_hardcover_house).adapter = adapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // The callback is set just before opening the search screen, so the latest tap decides
            // what runs when a name comes back; the name becomes an estateName filter and the list
            // restarts at page 1.
            SearchNameActivity.onCallback = {
                val map = hashMapOf<String, Any>()
                map["estateName"] = it
                houseParams.page = 1
                loadData(map)
                findViewById<TextView>(R.id.tv_search).text = it
                findViewById<TextView>(R.id.tv_search).setTextColor(resources.getColor(R.color.black))
            }
            SearchNameActivity.start(this)
        }

        findViewById<SearchDataView>(R.id.search_content).setDataList(arrayListOf(
                "区域",
                "价格",
                "户型",
                "更多",
                "排序"
        ))

        // A filter choice restarts paging at 1 so the new result replaces the list rather than
        // being appended to it.
        findViewById<SearchDataView>(R.id.search_content).setSelectCallback {
            houseParams.page = 1
            loadData(it)
        }

        findViewById<ImageView>(R.id.iv_address).setOnClickListener {
            startActivity(FindForMapActivity::class.java)
        }

    }

    // Fetches the banner adverts, then the first list page with only the kept filters. A failed
    // banner request is ignored and leaves the banner as it was.
    override fun loadData() {
        getData(AdvertService::class.java)
                .getAdvertList(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<List<HomeBannerBean>>>() {
                    override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
                        if (t.isSuccess) {
                            val loader = MyGlideImageLoader()
                            loader.radius = 5
                            findViewById<Banner>(R.id.bn_hardcover_banner)
                                    .setImages(t.data)
                                    .setImageLoader(loader)
                                    .setDelayTime(5000)
                                    .start()
                        }
                    }

                    override fun onError(t: Throwable) {

                    }
                })



        // Passing null adds no filters, so the request uses the page parameters plus whatever
        // filters were kept before.
        loadData(null)
    }

    // Lazy so it is built only when initViews first attaches it, after entries exists.
    private val adapter by lazy {
        SimpleAdapter.Builder<HouseBean>()
                .setLayoutId(R.layout.holder_home_like)
                .setDatas(entries)
                .bindView { itemHolder, item ->
                    val list = arrayListOf<String>()
                    // An empty label string still yields one empty element, so a listing without
                    // labels shows a single blank tag.
                    item.lables.split(",").forEach {
                        list.add(it)
                    }
                    itemHolder.itemView.apply {
                        tv_title.text = item.houseTitle
                        tv_money.text = item.salePrice.toString().add("万")
                        tv_unit.text = item.unitPrice.toString().add("元/㎡")
                        // Builds a line such as 3室2厅1卫·89㎡·南 from the room counts, area and
                        // orientation.
                        tv_dec.text = String.format("%d室%d厅%d卫·%s㎡·%s", item.room, item.hall, item.wei, item.floorArea, item.houseOrientation)
                        iv_data.loadRadiusImage(item.indoorMainImg)
                        if (item.isVr) {
                            iv_status.toVisibility()
                            iv_status.setImageResource(R.mipmap.ic_vr)
                        } else {
                            iv_status.toGone()
                            iv_status.setImageResource(R.mipmap.ic_play)
                        }
                        view_style.toVisibility()
                        rv_tag.layoutManager = LinearLayoutManager(this@HardCoverHouseActivity, LinearLayoutManager.HORIZONTAL, false)
                        rv_tag.adapter = SimpleAdapter.Builder<String>().setLayoutId(R.layout.holder_home_tag)
                                .setDatas(list)
                                .bindView { itemHolder, data ->
                                    itemHolder.itemView.apply {
                                        tv_tag.text = data
                                    }
                                }.create()
                        // Marks the item with house type "1" before passing it, so the details
                        // screen receives it tagged with that type.
                        setOnClickListener {
                            val intent = Intent(this@HardCoverHouseActivity, HouseDetailsActivity::class.java)
                            item.houseType = "1"
                            intent.putExtra("data", item)
                            startActivity(intent)
                        }
                    }
                }
                .create()
    }

    // Filters passed in are merged into the kept filter map and reused on later loads
    private fun loadData(dataMap: HashMap<String, Any>? = null) {
        // Later keys win: kept filters override page fields with the same name, and estateId
        // overrides both.
        var map = houseParams.toMap()
        if (dataMap != null)
            this.dataMap.putAll(dataMap)
        map.putAll(this.dataMap)
        if (estateId!! > 0){
            map["estateId"] = estateId!!
        }
        execute({
            getData(HouseService::class.java).getHardcoverList(map).io()
        }, {
            if (it.isSuccess) {
                // Page 1 replaces the whole list; any later page is appended.
                if (houseParams.page == 1) {
                    entries.clear()
                    entries.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                } else {
                    entries.addAll(it.data!!)
                    // Only the new rows are announced: with 10 rows already shown and 10 more
                    // returned, the insert starts at 10 with a count of 10.
                    adapter.notifyItemRangeInserted(entries.size - it.data.size, it.data.size)
                }

                if (entries.size == 0){
                    findViewById<ImageView>(R.id.iv_empty).toVisibility()
                }else{
                    findViewById<ImageView>(R.id.iv_empty).toGone()
                }
                
                // A full page hints that more may exist. With a limit of 10, a page of 10 keeps
                // load-more on and a page of 7 turns it off.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(it.data.size == houseParams.limit!!)
            }
        }, true)
    }

    // Calling loadData() with no arguments resolves to the override, which has no defaulted
    // parameter, so the banner is fetched again along with the next page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        loadData()
    }

    // Resets to page 1 so the response clears and refills the list instead of appending.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        houseParams.page = 1
        loadData()
    }


    // If the filter panel handled the back press, the activity stays open.
    override fun onBackPressedSupport() {
        if (findViewById<SearchDataView>(R.id.search_content).clearViewInWindow())
            return
        super.onBackPressedSupport()
    }

}
