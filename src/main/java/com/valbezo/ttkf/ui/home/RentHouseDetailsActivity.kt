/*
 * Shows one rental listing that arrives in the launching Intent under "data". initViews binds the
 * listing's own fields to text views and small lists. loadData then starts several network
 * requests whose results fill this activity's ArrayLists and refresh the adapters built over them.
 * The banner switches between an indoor and an outdoor picture list, and currPagerMaxPics points
 * at whichever list is showing. Several members are internal so that the helper callbacks and
 * listeners constructed with this activity can read and update them.
 */
package com.valbezo.ttkf.ui.home

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.forEach
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.bean.HouseContentBean
import com.valbezo.ttkf.bean.PageParams
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.home.adapter.HouseSimpleAdapter
import com.valbezo.ttkf.utils.AppShareManager
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.youth.banner.Banner

import io.reactivex.android.schedulers.AndroidSchedulers

class RentHouseDetailsActivity : BaseActivity() {

    /**
     * Resolved on first access, so a missing or differently typed "data" extra throws at that
     * point rather than at launch.
     */
    internal val houseBean by lazy { intent.getSerializableExtra("data") as RentHouseBean }

    /**
     * Indoor pictures: the listing's main image, if any, comes first, and the pictures returned by
     * the indoor image request are appended after it.
     */
    private val houseRoomInPics = ArrayList<BannerBean>()//大图
    /**
     * Outdoor pictures, replaced as a whole each time the outdoor image request succeeds.
     */
    private val houseRoomOutPics = ArrayList<BannerBean>()//大图
    /**
     * Holds a reference to one of the two picture lists, not a copy, so items added to that list
     * are visible through it.
     */
    internal var currPagerMaxPics = ArrayList<BannerBean>()

    /**
     * Built on first use from houseBean; see initHouseData for the fixed row order.
     */
    private val housedata by lazy { initHouseData() }//标签
    private val imageLoader by lazy { MyGlideImageLoader() }
    private val pageParams by lazy { PageParams() }

    /**
     * This and the following lists are refilled by network callbacks, which clear them and add the
     * new items before the matching adapter is notified.
     */
    internal val houseEntryData = ArrayList<BaseHouseBean>()//附近房源
    private val TJEntryData = ArrayList<BaseHouseBean>()// 特介之家

    internal val circleEntryData = ArrayList<BaseHouseBean>()//周边查看
    internal val newEntryData = ArrayList<BaseHouseBean>()//查看相似
    internal val alreadyEntryData = ArrayList<BaseHouseBean>()//已售
    internal val HouseEntriesAdapter by lazy {
        HouseSimpleAdapter(
            R.layout.holder_house_data_layout,
            houseEntryData
        ).create()
    }
    private val TJEntriesAdapter by lazy {
        HouseSimpleAdapter(
            R.layout.holder_house_data_layout,
            TJEntryData
        ).create()
    }
    internal val circleEntriesAdapter by lazy {
        HouseSimpleAdapter(
            R.layout.holder_house_data_layout,
            circleEntryData
        ).create()
    }
    internal val newEntriesAdapter by lazy {
        HouseSimpleAdapter(
            R.layout.holder_house_data_layout,
            newEntryData
        ).create()
    }
    private val alreadyEntriesAdapter by lazy { AlreadyEntriesAdapterProvider(this)() }
    internal val jjrList = ArrayList<AgentUserBean>()
    private val jjrAdapter by lazy { JjrAdapterInitializer(this)() }
    /**
     * Inserts the title bar's top margin and applies the card shadows before any list is bound.
     */
    override fun initViews() {
        val titleBar = findViewById<RelativeLayout>(R.id.rl_titlebar)
        titleBar.topMargin()
        initShadow()
        findViewById<RecyclerView>(R.id.rv_tag).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val list = ArrayList<String>()
        // Each comma-separated label becomes one tag, e.g. "a,b" gives two tags, while an empty
        // string gives a single empty tag.
        houseBean.lables.split(",").forEach { item ->
            list.add(item)
        }
        findViewById<RecyclerView>(R.id.rv_tag).adapter = SimpleAdapter.Builder<String>()
            .setLayoutId(R.layout.holder_home_tag)
            .setDatas(list)
            .bindView(TagItemBinder)
            .create()
        // Seeds the indoor list with the main image before the indoor request appends server
        // pictures, so the main image is shown first.
        if (!houseBean.indoorMainImg.isNullOrEmpty()) {
            houseRoomInPics.add(BannerBean(houseBean.indoorMainImg))
        }
        // Makes the indoor list the current banner list until a tab switches it.
        currPagerMaxPics = houseRoomInPics
        // The attribute rows use a two-column grid, and the shared-facility icons use a
        // five-column grid.
        findViewById<RecyclerView>(R.id.rv_house_data).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_ss).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rv_ss).adapter = SimpleAdapter.Builder<RentHouseBean.HousePublicAllocationListBean>()
            .setLayoutId(R.layout.holder_shezhi_layout)
            .setDatas(houseBean.housePublicAllocationList)
            .bindView(DataItemBinder)
            .create()
        findViewById<RecyclerView>(R.id.rv_house_data).adapter = SimpleAdapter.Builder<HouseContentBean>()
            .setLayoutId(R.layout.holder_home_data)
            .setDatas(housedata)
            .bindView(HouseContentItemBinder)
            .create()
        findViewById<TextView>(R.id.tv_huxing).text = houseBean.houseDetail
        findViewById<TextView>(R.id.tv_jiaotong).text = houseBean.trafficTrip
        findViewById<TextView>(R.id.tv_xiaoquxinxi).text = houseBean.estateInfo
        findViewById<TextView>(R.id.tv_xiaoqupeitao).text = houseBean.peripheralMatching

        findViewById<RecyclerView>(R.id.rv_jjr).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_jjr).adapter = jjrAdapter
        findViewById<RecyclerView>(R.id.rv_fy).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_fy).adapter = HouseEntriesAdapter

        findViewById<RecyclerView>(R.id.rv_sq).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_sq).adapter = circleEntriesAdapter

        findViewById<RecyclerView>(R.id.rv_xf).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_xf).adapter = newEntriesAdapter
        findViewById<RecyclerView>(R.id.rv_ys).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_ys).adapter = alreadyEntriesAdapter
        findViewById<RecyclerView>(R.id.rv_ys).isNestedScrollingEnabled = false

        findViewById<TextView>(R.id.tv_title).text = houseBean.houseTitle
        findViewById<TextView>(R.id.tv_sale_price).text = houseBean.rentPrice.toString().add("元/月")
        // %d needs integer values, e.g. room 3, hall 2, wei 1 gives "3室2厅1卫".
        findViewById<TextView>(R.id.tv_room_state).text = String.format("%d室%d厅%d卫", houseBean.room, houseBean.hall, houseBean.wei)
        findViewById<TextView>(R.id.tv_hall).text = houseBean.floorArea.toString().add("m²")
        findViewById<TextView>(R.id.tv_arae_name).text = houseBean.estateName

        findViewById<Banner>(R.id.banner).setOnPageChangeListener(PagerChangeListener(this))
        findViewById<ImageView>(R.id.titlebar_iv_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(RentHouseDetailsFollowClickListener(this))
        // Sends the change-type event with value 1 before opening MainActivity.
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this@RentHouseDetailsActivity)
        }
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener {
            AreaDetailsActivity.start(this, houseBean.estateId.toString())
        }
        // The share text is read back from the title, layout and price views, so it matches
        // whatever initViews wrote into them.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            AppShareManager.shareWXWebpage(findViewById<TextView>(R.id.tv_title).text.toString(), findViewById<TextView>(R.id.tv_room_state).text.toString()
                .add(findViewById<TextView>(R.id.tv_sale_price).text), "http://h5.house-share.example/#/renting?id=".add(houseBean.id))
        }
    }

    /**
     * Visits only the direct children of house_background, so a QMUIRelativeLayout nested deeper
     * gets no shadow from here.
     */
    private fun initShadow() {
        val root = findViewById<RelativeLayout>(R.id.house_background)
        root.forEach {
            if (it is QMUIRelativeLayout) {
                it.setShadowRadiusAndAlpha()
            }
        }
    }

    override fun loadData() {
        getRentImageList()
    }

    private fun getRentImageList() {
        // The follow icon is set selected only when followFlag equals "1", and it is left
        // unchanged when the call reports no success. This call checks isStatus, where the other
        // requests check isSuccess.
        execute({ getData(HouseService::class.java).queryRentDetail(houseBean.id.toString()) }, {
            if (it.isStatus) {
                //初始化收藏
                findViewById<ImageView>(R.id.iv_start).isSelected = it.data.followFlag == "1"
            }
        })
        // The request with "0" feeds the indoor list. It is also the only place where initTab
        // runs, so tab setup depends on this call succeeding.
        getData(HouseService::class.java).getRentImageList(houseBean.id, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                // Failures are ignored, so initTab never runs and the tab bar is not made visible
                // by this code.
                override fun onError(t: Throwable) {
                }

                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        // Appends rather than replaces, which keeps the main image added in
                        // initViews at the front.
                        houseRoomInPics.addAll(t.data)
                        initTab()
                    }
                }
            })
        // The request with "2" feeds the outdoor list. It can finish after the tabs exist, and
        // until then the outdoor tab only shows the empty-pictures toast.
        getData(HouseService::class.java).getRentImageList(houseBean.id, "2")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onError(t: Throwable) {

                }

                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseRoomOutPics.clear()
                        houseRoomOutPics.addAll(t.data)
                    }
                }
            })
        execute({ getData(HouseService::class.java).getRentHousingAgentUser(houseBean.id).io() }, RentHouseDetailsAgentInfoHandler(this))
        // The same map instance, with estateId added, is passed to every estate-based list query
        // below.
        val param = pageParams.toMap()
        param["estateId"] = houseBean.estateId
//        ===========================================================================已售信息
        execute({ getData(HouseService::class.java).queryRentListByAlreadySale(param).io() },
            { it: BaseModel<List<RentHouseBean>> ->
                if (it.isSuccess) {
                    // Refills the same list object the adapter was built on, then notifies it.
                    alreadyEntryData.clear()
                    alreadyEntryData.addAll(it.data!!)
                    alreadyEntriesAdapter.notifyDataSetChanged()
                    // The empty label is only ever shown here. It is not hidden again when a later
                    // response has items.
                    if (alreadyEntryData.size == 0) {
                        findViewById<TextView>(R.id.tv_ys_empty).toVisibility()
                    }
                }
            })
//        ===========================================================================附近房源列表
        execute({ getData(HouseService::class.java).queryRentListByEstate(param).io() }, RentHouseDetailsHouseEntriesCallback(this))
//        ===========================================================================周边查看信息
        execute({ getData(HouseService::class.java).queryRentListByCircle(param).io() }, RentHouseDetailsCircleEntriesCallback(this))
//        ===========================================================================周边查看信息
        execute({ getData(HouseService::class.java).queryRentListByCircle(param).io() }, NewEntriesLoadedHandler(this))
//        ===========================================================================经济人列表
        execute({ getData(HouseService::class.java).getRentHousingAgentUserList(houseBean.id).io() }, {
            // Null entries in the agent list are skipped, so the adapter only ever sees non-null
            // agents.
            if (it.isSuccess) {
                jjrList.clear()
                it.data.forEach { item ->
                    if (item != null) {
                        jjrList.add(item)
                    }
                }
                jjrAdapter.notifyDataSetChanged()
            }
        })

    }

    override fun isFull(): Boolean {
        return true
    }

    /**
     * Eight label and value rows in a fixed order. Each value is read from houseBean once, when
     * housedata is first used.
     */
    private fun initHouseData(): ArrayList<HouseContentBean> {
        val list = ArrayList<HouseContentBean>()
        list.add(HouseContentBean("看房时间", houseBean.lookHouseDates))
        list.add(HouseContentBean("支付", houseBean.payMethed))
        list.add(HouseContentBean("出租方式", houseBean.rentType))
        list.add(HouseContentBean("朝向", houseBean.houseOrientation))
        list.add(HouseContentBean("楼层", houseBean.zonglouceng))
        list.add(HouseContentBean("装修", houseBean.decorationType))
        list.add(HouseContentBean("楼型", houseBean.floorShape))
        list.add(HouseContentBean("商圈", houseBean.cityName))
        return list
    }

    /**
     * Collects the direct TextView children of ll_tab as tabs. The text of a clicked tab decides
     * which picture list the banner shows.
     */
    private fun initTab() {
        val tabItems = ArrayList<TextView>()
        findViewById<LinearLayout>(R.id.ll_tab).toVisibility()
        findViewById<LinearLayout>(R.id.ll_tab).forEach {
            if (it is TextView) {
                tabItems.add(it)
            }
        }
        tabItems.forEach { item ->
            item.setOnClickListener {
                // The match is on the exact label text. A tab with any other text changes nothing
                // in the banner but still gets the highlight below.
                when ((it as TextView).text) {
                    "室内" -> {
                        if (houseRoomInPics.size == 0) {
                            toast("暂时没有图片~")
                            // Returning here also skips the highlight loop, so the previously
                            // selected tab stays highlighted when there is nothing to show.
                            return@setOnClickListener
                        }
                        changeBanner(1)
                    }
                    "室外" -> {
                        if (houseRoomOutPics.size == 0) {
                            toast("暂时没有图片~")
                            return@setOnClickListener
                        }
                        changeBanner(2)
                    }
                }
                // Only the clicked tab keeps the selector background, and every other tab's
                // background is cleared.
                tabItems.forEach { item ->
                    if (it == item) {
                        item.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                    } else {
                        item.setBackgroundResource(0)
                    }
                }
            }
        }
        // Sets the initial state: the "室内" tab is highlighted and the indoor pictures are loaded.
        // If no tab has that text, the banner is not started here.
        tabItems.forEach { item ->
            if (item.text == "室内") {
                item.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                changeBanner(1)
            } else {
                item.setBackgroundResource(0)
            }
        }

    }

    /**
     * A value of 1 selects indoor and 2 selects outdoor. Any other value changes nothing.
     */
    private fun changeBanner(vId: Int) {
        when (vId) {
            1 -> {
                currPagerMaxPics = houseRoomInPics
                // With an empty list the banner is not restarted, so it keeps its previous images
                // while currPagerMaxPics already points at the empty list.
                if (currPagerMaxPics.size > 0) {
                    findViewById<Banner>(R.id.banner).setImages(houseRoomInPics)
                        .setImageLoader(imageLoader)
                        .start()
                }
                // The counter always restarts at page 1, since start() loads the new list from its
                // first picture.
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            2 -> {
                currPagerMaxPics = houseRoomOutPics
                if (currPagerMaxPics.size > 0) {
                    findViewById<Banner>(R.id.banner).setImages(houseRoomOutPics)
                        .setImageLoader(imageLoader)
                        .start()
                }
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun getLayout(): Int {
        return R.layout.ac_rent_house_details_layout
    }

}
