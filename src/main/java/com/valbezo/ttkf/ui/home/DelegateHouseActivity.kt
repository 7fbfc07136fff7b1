/*
 * Shows a two-column grid of agent house listings under a rotating ad banner, paged with
 * pull-to-refresh and load-more. Paging state sits in houseParams, and search filters build up in
 * dataMap. getData merges both into each request. Refresh and search set the page to 1, so the
 * reply replaces the list, while load-more raises the page, so the reply is appended. Tapping a
 * card opens the details screen with that item, and the search field reloads from page one with
 * the chosen name.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.FindForMapActivity
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.valbezo.ttkf.utils.ScreenUtils
import com.youth.banner.Banner
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable

class DelegateHouseActivity : BaseActivity(), OnRefreshLoadMoreListener {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DelegateHouseActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.ac_delegate_list_layout
    /**
     * Backing list shared with the adapter; only getData's success callback changes it, and each
     * change is followed by an adapter notify call.
     */
    private val houseData = arrayListOf<NewHouseBean>()
    private val houseParams by lazy { HousePageParams() }
    /**
     * Filters that stay in effect: getData puts new entries into this map and never clears it, so
     * a later search replaces "estateName", and the filter survives refresh and load-more.
     */
    private var dataMap: HashMap<String, Any> = HashMap()
    private val adapter by lazy {
        // Each cell's width is set to half of the screen width minus 30dp; for example, a 1080px
        // screen with 30dp equal to 90px gives 495px per card, matching the two-span grid.
        SimpleAdapter.Builder<NewHouseBean>()
            .setDatas(houseData)
            .setLayoutId(R.layout.holder_delegate_house_layout)
            .bindView { adapter, viewholder, item ->
                viewholder.itemView.layoutParams.width =
                    (ScreenUtils.getScreenWidth() - 30f.dp2px()) / 2
                viewholder.itemView.findViewById<ImageView>(R.id.iv_delegate_data)
                    .loadRadiusImage((item.mainImg), 5f)
                viewholder.itemView.findViewById<TextView>(R.id.tv_delegate_tips).text =
                    item.houseTip
                viewholder.itemView.findViewById<TextView>(R.id.tv_delegate_title).text =
                    item.floorName
                viewholder.itemView.setOnClickListener {
                    val intent = Intent(this, DelegateHouseDetailsActivity::class.java)
                    // The item is passed whole as a Serializable extra under the key "data".
                    intent.putExtra("data", item as Serializable)
                    startActivity(intent)
                }
            }.create()
    }

    override fun initViews() {
        findViewById<SmartRefreshLayout>(R.id.delegate_smartRefreshLayout).setOnRefreshLoadMoreListener(
            this
        )
        findViewById<RecyclerView>(R.id.rv_delegate_house).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_delegate_house).adapter = adapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // The callback is a static field on SearchNameActivity, so it is set before the screen
            // starts and will be in place when a name comes back.
            SearchNameActivity.onCallback = {
                val dataMap = hashMapOf<String, Any>().apply {
                    put("estateName", it)
                }
                houseParams.page = 1
                getData(dataMap)
                findViewById<TextView>(R.id.tv_search).text = it
                findViewById<TextView>(R.id.tv_search).setTextColor(
                    resources.getColor(
                        R.color.black
                    )
                )
            }
            SearchNameActivity.start(this)
        }
        findViewById<ImageView>(R.id.iv_address).setOnClickListener {
            startActivity(FindForMapActivity::class.java)
        }
    }

    /**
     * Loads the first page with the stored filters and, separately, asks for the advert list with
     * argument 5 for the banner.
     */
    override fun loadData() {
        getData()
        getData(AdvertService::class.java)
            .getAdvertList(5)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<HomeBannerBean>>>() {

                override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
                    // The banner is only set up when the reply reports success; a failed reply or
                    // an error leaves it empty, as onError does nothing.
                    if (t.isSuccess()) {
                        val glide = MyGlideImageLoader()
                        glide.setRadius(5)
                        findViewById<Banner>(R.id.bn_hardcover_banner).setImages(t.data)
                            .setImageLoader(glide)
                            .setDelayTime(5000).start()
                    }
                }

                override fun onError(t: Throwable?) {
                }
            })
    }

    /**
     * Builds the query from the paging fields, adds any new filters to the stored ones, then
     * fetches agent listings.
     */
    private fun getData(dataMap: HashMap<String, Any>? = null) {
        val map = houseParams.toMap()
        dataMap?.let {
            this.dataMap.putAll(it)
        }
        // Filters are added after the paging fields, so a filter key with the same name as a
        // paging key would override it.
        map.putAll(this.dataMap)
        execute({
            //高端代理
            getData(HouseService::class.java)
                .getAgentList(map).io()
        }, {
            if (it.isSuccess()) {
                if (houseParams.page != 1) {
                    houseData.addAll(it.data)
                    // The inserted range starts at the old size; for example, 20 items plus 10 new
                    // gives size 30, so the range is start 20, count 10.
                    adapter.notifyItemRangeInserted(houseData.size - it.data.size, it.data.size)
                } else {
                    houseData.clear()
                    houseData.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }
                // Load-more is enabled only when a full page came back; with a limit of 10, a
                // reply of 7 items turns it off.
                findViewById<SmartRefreshLayout>(R.id.delegate_smartRefreshLayout).setEnableLoadMore(
                    it.data.size == houseParams.limit!!
                )
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner is stopped at once, before the request finishes, and the page is raised
        // whatever the outcome.
        refreshLayout.finishLoadMore()
        houseParams.page = houseParams.page!! + 1
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Going back to page 1 makes the reply replace the list; stored filters such as a search
        // name stay applied.
        houseParams.page = 1
        getData()
    }
}
