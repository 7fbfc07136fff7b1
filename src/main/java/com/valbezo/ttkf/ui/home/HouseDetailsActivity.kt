/*
 * Shows one listing's detail screen for the HouseBean passed in the intent under "data". initViews
 * fills the static views, tag list, info grid and list adapters from that bean. loadData then
 * starts independent network requests whose callbacks fill the image lists and the entry lists.
 * The first image response builds the tab bar, and tab clicks call changeBanner to swap the
 * banner's picture set. currPagerMaxPics always points at the list the banner shows, so the pager
 * label's total follows the chosen tab.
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
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.R
import com.valbezo.ttkf.ui.web.WebActivity
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.HouseContentBean
import com.valbezo.ttkf.bean.PageParams
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.home.adapter.HouseSimpleAdapter
import com.valbezo.ttkf.utils.AppShareManager
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.youth.banner.Banner

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.ac_house_details_layout.*

class HouseDetailsActivity : BaseActivity() {

    // Read and cast on first access; if the extra is missing or not a HouseBean, the cast throws
    // at that point.
    internal val houseBean by lazy { intent.getSerializableExtra("data") as HouseBean }

    // Holds only the indoor main image, added in initViews when it is non-empty, so the VR tab's
    // banner shows the cover picture.
    internal val houseRoomVrPics = arrayListOf<BannerBean>()

    // Starts with the indoor main image and has the type "0" image response appended after it.
    private val houseRoomInPics = arrayListOf<BannerBean>()

    // Replaced, not appended, by the type "1" image response; the "户型" tab reads its size at click
    // time.
    private val houseRoomOutPics = arrayListOf<BannerBean>()

    // Set by changeBanner to the list the banner is showing, so its size is the total in the "1/N"
    // pager label.
    internal var currPagerMaxPics: ArrayList<BannerBean> = arrayListOf()

    // Built on first use from houseBean, so houseBean must be readable by then.
    private val housedata: ArrayList<HouseContentBean> by lazy { initHouseData() }

    private val imageLoader by lazy { MyGlideImageLoader() }

    private val pageParams by lazy { PageParams() }

    // The adapters below wrap these lists, so changing a list's contents and notifying its adapter
    // refreshes that row without a new adapter.
    internal val houseEntryData: ArrayList<BaseHouseBean> = arrayListOf()

    internal val TJEntryData: ArrayList<BaseHouseBean> = arrayListOf()

    internal val circleEntryData: ArrayList<BaseHouseBean> = arrayListOf()

    internal val newEntryData: ArrayList<BaseHouseBean> = arrayListOf()

    internal val alreadyEntryData: ArrayList<BaseHouseBean> = arrayListOf()

    // All four horizontal lists share this holder layout and differ only in their backing list.
    internal val houseEntriesAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, houseEntryData).create() }

    internal val TJEntriesAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, TJEntryData).create() }

    internal val circleEntriesAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, circleEntryData).create() }

    internal val newEntriesAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, newEntryData).create() }

    // The provider is built with this activity and then called to produce the adapter.
    private val alreadyEntriesAdapter by lazy { AlreadyEntriesAdapterProvider(this)() }

    override fun getLayout(): Int {
        return R.layout.ac_house_details_layout
    }

    override fun isFull(): Boolean {
        return true
    }

    override fun initViews() {

        val layout: RelativeLayout = findViewById(R.id.rl_titlebar)
        layout.topMargin()
        initShadow()

        val rvTag: RecyclerView = findViewById(R.id.rv_tag)
        rvTag.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val tagData: ArrayList<String> = arrayListOf()
        // Each comma-separated part becomes one tag, so "a,b" gives two tags; an empty lables
        // string gives a single empty tag.
        for (
        split in houseBean.lables.split(",")) {
            tagData.add(split)
        }
        rvTag.adapter = SimpleAdapter.Builder<String>().setLayoutId(R.layout.holder_home_tag).setDatas(tagData).bindView { holder, tag ->
            (holder.itemView as TextView).text = tag
        }.create()


        val rvHouseData: RecyclerView = findViewById(R.id.rv_house_data)

        rvHouseData.layoutManager = GridLayoutManager(this, 2)

        // indoorMainImg seeds both picture lists, so whichever tab opens first already has the
        // cover as its first image.
        houseBean.indoorMainImg?.apply {
            if (isNotEmpty()) {
                houseRoomInPics.add(BannerBean(houseBean.indoorMainImg))
            }
        }

        houseBean.indoorMainImg?.apply {
            if (isNotEmpty()) {
                houseRoomVrPics.add(BannerBean(houseBean.indoorMainImg))
            }
        }

        // Gives the pager label a list before any tab has been chosen.
        currPagerMaxPics = houseRoomInPics

        rvHouseData.adapter = SimpleAdapter.Builder<HouseContentBean>()
            .setLayoutId(R.layout.holder_home_data)
            .setDatas(housedata)
            .bindView { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.dec
            }
            .create()

        rv_fy.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_fy.adapter = houseEntriesAdapter

        rv_tj.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tj.adapter = TJEntriesAdapter


        rv_sq.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_sq.adapter = circleEntriesAdapter


        rv_xf.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_xf.adapter = newEntriesAdapter

        rv_ys.layoutManager = LinearLayoutManager(this)
        rv_ys.adapter = alreadyEntriesAdapter
        // Turned off so this vertical list does not take part in nested scrolling with its parent.
        rv_ys.isNestedScrollingEnabled = false


        tv_title.text = houseBean.houseTitle
        tv_maidian.text = houseBean.coreSellingPoint
        tv_huxing.text = houseBean.houseDetail
        tv_jiaotong.text = houseBean.trafficTrip
        tv_xiaoquxinxi.text = houseBean.estateInfo
        tv_xiaoqupeitao.text = houseBean.peripheralMatching
        // For example, a salePrice of 150 shows "150万".
        tv_sale_price.text = houseBean.salePrice.toString().add("万")
        // %d needs integral values; room 3, hall 2 and wei 1 give "3室2厅1卫".
        tv_room_state.text = String.format("%d室%d厅%d卫", houseBean.room, houseBean.hall, houseBean.wei)
        tv_hall.text = houseBean.floorArea.toString().add("m²")
        tv_arae_name.text = houseBean.estateName

        // keeps the "current/total" pager label in step with the banner and offers a video's play button
        findViewById<Banner>(R.id.banner).setOnPageChangeListener(HouseDetailsPageChangeListener(this))

        findViewById<ImageView>(R.id.titlebar_iv_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(HouseDetailsFollowClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener {
            AreaDetailsActivity.start(this,houseBean.estateId.toString())
        }
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rl_calculator).setOnClickListener {
            WebActivity.start(this)
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            // The share title is the shown title, "·" and the price; the description joins room
            // layout, floor area and orientation with " · ". The link carries houseBean.id.
            var title = tv_title.text.toString().add("·")
            title = title.add(houseBean.salePrice.toString()).add("万")
            var describe = tv_room_state.text.toString().add(" · ")
            describe = describe.add(houseBean.floorArea.toString().add("m²")).add(" · ")
            describe = describe.add(houseBean.houseOrientation)
            AppShareManager.shareWXWebpage(title, describe, "http://h5.shop.example/#/secondhand?id=${houseBean.id}")
        }
        findViewById<ImageView>(R.id.iv_vr).setOnClickListener {
            WebActivity.start(this, "VR看房", houseBean.vrLinkUrl)
        }


    }

    // Only direct children of house_background are visited, so nested QMUIRelativeLayouts get no
    // shadow.
    private fun initShadow() {
        val layout: RelativeLayout = findViewById(R.id.house_background)
        layout.forEach {
            if (it is QMUIRelativeLayout) {
                it.setShadowRadiusAndAlpha()
            }
        }
    }

    // Every request starts here at once; none waits for another, and each result is handled in its
    // own callback.
    override fun loadData() {
        getSecondHandImageList()
    }

    private fun getSecondHandImageList() {
        // The detail response only drives the follow icon, which is selected exactly when
        // followFlag equals "1".
        execute({
            getData<HouseService>().querySecondHandDetail(houseBean.id.toString())
        }, {
            if (it.isSuccess) {
                findViewById<ImageView>(R.id.iv_start).isSelected = it.data.followFlag == "1"
            }
        })
        // Image type "0" is appended to the indoor list and then initTab runs. This success path
        // is the only caller of initTab, so without it the tab bar is never wired.
        getData<HouseService>().getSecondHandImageList(houseBean.id, "0").observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
            override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                if (t.isSuccess) {
                    houseRoomInPics.addAll(t.data)
                    initTab()

                }
            }

            override fun onError(t: Throwable) {

            }
        })
        // Only the list is updated here; nothing on screen changes until the "户型" tab is clicked.
        getData<HouseService>().getSecondHandImageList(houseBean.id, "1").observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
            override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                if (t.isSuccess) {
                    houseRoomOutPics.clear()
                    houseRoomOutPics.addAll(t.data)
                }
            }

            override fun onError(t: Throwable) {

            }
        })

        // Agent details are handled by HouseDetailsAgentInfoHandler, which gets this activity.
        execute({ getData<HouseService>().getHousingAgentUser(houseBean.id).io() }, HouseDetailsAgentInfoHandler(this))

        // This map with estateId is shared by the already-sold, estate, recommended and new-listing
        // queries.
        val map = pageParams.toMap()
        map["estateId"] = houseBean.estateId
        execute({
            getData<HouseService>().queryListByAlreadySale(map).io()
        }, {
            if (it.isSuccess) {
                alreadyEntryData.clear()
                // data is asserted non-null, so a success response with null data throws here.
                alreadyEntryData.addAll(it.data!!)
                alreadyEntriesAdapter.notifyDataSetChanged()
                // The empty hint is shown when zero entries arrive and is not hidden again in this
                // code.
                if (alreadyEntryData.size == 0) {
                    tv_ys_empty.toVisibility()
                }
            }
        })
        execute({
            getData<HouseService>().queryListByEstate(map).io()
        }, HouseEntriesCallback(this))
        execute({
            getData<HouseService>().queryListByRecomm(map).io()
        }, TjEntriesCallback(this))


        // The circle query gets its own map keyed "id" with circleId instead of the shared
        // estateId map.
        val circleMap = pageParams.toMap()
        circleMap["id"] = houseBean.circleId
        execute({
            getData<HouseService>().queryListByCircle(circleMap).io()
        }, HouseDetailsCircleEntriesCallback(this))

        execute({
            getData<HouseService>().recommNewList(map).io()
        }, NewEntriesCallback(this))
    }

    // Reified type lets callers write getData<HouseService>() while the Class overload does the
    // lookup.
    private inline fun <reified T> getData(): T = getData(T::class.java)

    // Label and value rows for the two-column grid. A unitPrice of 12000, for example, shows
    // "12000/m²".
    private fun initHouseData(): ArrayList<HouseContentBean> {
        return arrayListOf<HouseContentBean>().apply {
            add(HouseContentBean("单价", houseBean.unitPrice.toString().add("/m²")))
            add(HouseContentBean("看房时间", houseBean.lookHouseDates))
            add(HouseContentBean("发布", houseBean.releaseTime))
            add(HouseContentBean("楼层", houseBean.zonglouceng.toString()))
            add(HouseContentBean("朝向", houseBean.houseOrientation))
            add(HouseContentBean("装修", houseBean.decorationType))
            add(HouseContentBean("楼型", houseBean.floorShape))
            add(HouseContentBean("建筑年代", houseBean.houseParams6))
            add(HouseContentBean("用途", houseBean.typeStr))
            add(HouseContentBean("权属", houseBean.houseParams5))
            add(HouseContentBean("商圈", houseBean.circleName))
        }
    }

    // Makes ll_tab visible, gathers its direct TextView children in layout order, hides the VR tab
    // when the house has no VR, and wires each tab's click.
    private fun initTab() {
        val tabItems = arrayListOf<TextView>()
        val layout: LinearLayout = findViewById(R.id.ll_tab)
        layout.toVisibility()
        layout.forEach {
            if (it is TextView) {
                tabItems.add(it)
            }
        }

        tabItems.forEach {
            if (it.text == "VR" && !houseBean.isHasVr) {
                it.toGone()
            }
            // Each case can return early with a toast, so the highlight moves only when the banner
            // actually switches. A tab with any other text skips the banner change but still takes
            // the highlight.
            it.setOnClickListener { view ->
                val text = (view as TextView).text
                when (text) {
                    "VR" -> {
                        if (!houseBean.isHasVr) {
                            toast("暂不支持VR看房")
                            return@setOnClickListener
                        } else {
                            changeBanner(0)
                        }
                    }
                    "室内" -> {
                        if (houseRoomInPics.size == 0) {
                            toast("暂时没有图片~")
                            return@setOnClickListener
                        }
                        changeBanner(1)
                    }
                    "户型" -> {
                        if (houseRoomOutPics.size == 0) {
                            toast("暂时没有图片~")
                            return@setOnClickListener
                        }
                        changeBanner(2)
                    }

                }
                // The clicked tab gets the rounded background; resource 0 clears it on every other
                // tab.
                tabItems.forEach {
                    if (view == it) {
                        it.setBackgroundResource(R.drawable.shape_ff8a32_radius_999)
                    } else {
                        it.setBackgroundResource(0)
                    }
                }
            }
        }

        // initial tab: VR when available, otherwise indoor pictures
        if (houseBean.isHasVr) {
            // If no child's text is exactly "VR", no tab is highlighted and the banner keeps
            // whatever it showed before.
            tabItems.forEach {
                if (it.text == "VR") {
                    it.setBackgroundResource(R.drawable.shape_ff8a32_radius_999)
                    changeBanner(0)
                } else {
                    it.setBackgroundResource(0)
                }
            }
        } else {
            tabItems.forEach {
                if (it.text == "室内") {
                    it.setBackgroundResource(R.drawable.shape_ff8a32_radius_999)
                    changeBanner(1)
                } else {
                    it.setBackgroundResource(0)
                }
            }
        }
    }


    // vId 0 shows VR pictures, 1 indoor and 2 floor plan. The VR button is hidden first and shown
    // again only for 0. Any other vId just hides the button and leaves the banner as it was.
    private fun changeBanner(vId: Int) {
        findViewById<ImageView>(R.id.iv_vr).toGone()
        when (vId) {
            0 -> {
                findViewById<ImageView>(R.id.iv_vr).toVisibility()
                currPagerMaxPics = houseRoomVrPics
                // Each switch hands the banner a new list, sets a 10000 ms auto-scroll delay and
                // restarts it from the first image.
                findViewById<Banner>(R.id.banner).setImages(houseRoomVrPics).setImageLoader(imageLoader).setDelayTime(10000).start()
                // The label resets to the first page; with four pictures it reads "1/4".
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())

            }
            1 -> {
                currPagerMaxPics = houseRoomInPics
                findViewById<Banner>(R.id.banner).setImages(houseRoomInPics).setImageLoader(imageLoader).setDelayTime(10000).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            2 -> {
                currPagerMaxPics = houseRoomOutPics
                findViewById<Banner>(R.id.banner).setImages(houseRoomOutPics).setImageLoader(imageLoader).setDelayTime(10000).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
        }
    }

}
