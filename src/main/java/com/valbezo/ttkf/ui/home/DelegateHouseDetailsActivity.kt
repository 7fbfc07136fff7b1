/*
 * Shows the detail screen for one delegated house listing passed in through the intent. initViews
 * runs first and uses only that bean: it fills the text, the tags and two fact grids, and sets the
 * click handlers. loadData then starts five image requests and several detail requests to
 * HouseService. The five image lists are state shared between methods: the image requests fill
 * them, initBannerTab wires the tabs over the banner once the type "0" request settles, and
 * changeBanner picks which list the banner shows and records it in currPagerMaxPics. The other
 * requests fill the follow star, the advantage tabs, the dynamics, the sale records and the layout
 * tabs, each on its own and in whatever order they answer.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.forEach
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.add
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.io
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.bean.HouseContentBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.NewHouseDyBean
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.bean.NewHouseSaleRecordBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.HouseAddressActivity
import com.valbezo.ttkf.ui.web.WebActivity
import com.valbezo.ttkf.utils.AppShareManager
import com.valbezo.ttkf.utils.MyGlideImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

class DelegateHouseDetailsActivity : BaseActivity() {

    companion object {

        /**
         * Puts the bean under "data", the key houseBean reads back. Renaming one side without the
         * other makes houseBean fail on first access.
         */
        fun start(context: Context, bean: NewHouseBean) {
            val intent = Intent(context, DelegateHouseDetailsActivity::class.java)
            intent.putExtra("data", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Read on first access. The cast fails if the "data" extra is missing or of another type, so
     * the screen only works when opened through start or with the same extra.
     */
    val houseBean by lazy { intent.getSerializableExtra("data") as NewHouseBean }

    /**
     * Built on first use inside initViews. initLouPanData also writes the developer and property
     * company text views, so it must not run before the layout is in place.
     */
    private val loupandata by lazy { initLouPanData() }
    private val housedata by lazy { initHouseData() }

    /**
     * Holds the list the banner currently shows. changeBanner replaces it, and its size gives the
     * page count text.
     */
    var currPagerMaxPics = ArrayList<BannerBean>()
    /**
     * Five image lists, one per banner tab. The requests in loadData fill them with types "0",
     * "2", "1", "4" and "5", in field order.
     */
    private val houseRoomInPics = ArrayList<BannerBean>()
    private val houseRoomOutPics = ArrayList<BannerBean>()
    private val houseLayoutPics = ArrayList<BannerBean>()
    private val houseEffectPics = ArrayList<BannerBean>()
    private val houseTemplatePics = ArrayList<BannerBean>()

    /**
     * Holds the values of the layout tab shown in rv_hx. initLayoutTab fills it with the first
     * tab's values and notifies tabAdapter.
     */
    val tabValueData = ArrayList<NewHouseLayoutBean.ValueBean>()
    /**
     * Created on first access in initLayoutTab by invoking the factory, which is built with this
     * activity.
     */
    val tabAdapter by lazy { DelegateHouseDetailsTabAdapterFactory(this)() }

    override fun getLayout(): Int {
        return R.layout.ac_new_house_layout
    }

    override fun isFull(): Boolean {
        return true
    }

    override fun initViews() {
        findViewById<View>(R.id.rl_titlebar).topMargin()

        findViewById<TextView>(R.id.tv_title).text = houseBean.projectName

        findViewById<TextView>(R.id.tv_address_data).text = houseBean.projectAddress
        findViewById<TextView>(R.id.tv_cksf).text = houseBean.cankaoShoufu.toString().add("万")
        findViewById<TextView>(R.id.tv_ckyg).text = houseBean.cankaoMonthPay.toString().add("元/月")

        findViewById<RecyclerView>(R.id.rv_tag).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val tagList = ArrayList<String>()
        val labels = houseBean.labels
        // Splits on commas without trimming. "a,b" gives two tags, and an empty labels string
        // gives one empty tag.
        labels.split(",").forEach { tagList.add(it) }
        findViewById<RecyclerView>(R.id.rv_tag).adapter = SimpleAdapter.Builder<String>()
            .setLayoutId(R.layout.holder_home_tag)
            .setDatas(tagList)
            .bindView(TagItemBinder)
            .create()

        // The main image, when present, goes first into the indoor list, so the type "0" images
        // appended later follow it.
        if (houseBean.mainImg.isNullOrEmpty().not()) {
            houseRoomInPics.add(BannerBean(houseBean.mainImg))
        }
        // Assigns the same list object, not a copy, so images appended to houseRoomInPics later
        // are also seen through currPagerMaxPics.
        currPagerMaxPics = houseRoomInPics

        findViewById<RecyclerView>(R.id.rv_dy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_dy).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_sale_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_sale_record).isNestedScrollingEnabled = false

        // Two-column grids for the two lazily built fact lists. Reading loupandata below is what
        // runs initLouPanData.
        findViewById<RecyclerView>(R.id.rv_tv_loupan_data).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_tv_loupan_data).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_tv_loupan_data).adapter =
            SimpleAdapter.Builder<HouseContentBean>()
                .setLayoutId(R.layout.holder_home_data)
                .setDatas(loupandata)
                .bindView(HouseContentItemBinder)
                .create()

        findViewById<RecyclerView>(R.id.rv_house_data).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_house_data).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_house_data).adapter =
            SimpleAdapter.Builder<HouseContentBean>()
                .setLayoutId(R.layout.holder_home_data)
                .setDatas(housedata)
                .bindView(HouseContentItemBinder)
                .create()

        // The title and the "more" link open the same dynamics list, passing the house id as a
        // string under "houseId".
        findViewById<TextView>(R.id.tv_dy_title).setOnClickListener {
            val intent = Intent(this, NewHouseDyListActivity::class.java)
            intent.putExtra("houseId", houseBean.id.toString())
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_dy_more).setOnClickListener {
            val intent = Intent(this, NewHouseDyListActivity::class.java)
            intent.putExtra("houseId", houseBean.id.toString())
            startActivity(intent)
        }

        // The star's selected state at start comes from the queryAgentDetail answer in loadData,
        // not from the bean.
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(FollowClickListener(this))

        findViewById<com.youth.banner.Banner>(R.id.banner).setOnPageChangeListener(
            PagerChangeListener(this)
        )
        findViewById<ImageView>(R.id.titlebar_iv_left).setOnClickListener { finish() }
        // The bus event is sent before MainActivity is started.
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rl_fangdai).setOnClickListener {
            WebActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
            HouseAddressActivity.start(
                this,
                houseBean.projectName,
                houseBean.coordY.toDouble(),
                houseBean.coordX.toDouble()
            )
        }
        findViewById<RelativeLayout>(R.id.rl_details).setOnClickListener {
            NewHouseAttachDataActivity.start(this, houseBean, 1)
        }

        // The share content is the title as shown on screen, a line with unit price and floor
        // area, and a link ending in the house id.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            AppShareManager.shareWXWebpage(
                findViewById<TextView>(R.id.tv_title).text.toString(),
                houseBean.cankaoUnitPrice.toString().add("元/m²").add("   · ")
                    .add(houseBean.floorArea.toString().add("m²")),
                "http://h5.house-share.example/#/agencyestate?id=".add(houseBean.id)
            )
        }
    }

    /**
     * Every request starts at once and none waits on another. Each callback touches only its own
     * views or list, so the answers can arrive in any order.
     */
    override fun loadData() {
        // Type "0" appends to the indoor list without clearing it, after the main image. For
        // example, a main image plus three returned images gives four, and the pager reads "1/4".
        getData(HouseService::class.java).getAgentImageList(houseBean.id, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseRoomInPics.addAll(t.data)
                    }
                    // The banner tabs are set up once this request has answered, failed or not, so
                    // the main image shows either way. The other image lists may still be loading
                    // then, and their tabs toast until the data arrives.
                    initBannerTab()
                }

                // On failure the indoor list keeps only the main image, or nothing if there was
                // none. In that empty case changeBanner(1) leaves the banner unstarted and shows
                // "1/0".
                override fun onError(t: Throwable) {
                    initBannerTab()
                }
            })

        // Types "2", "1", "4" and "5" clear and refill their lists without touching the banner. A
        // tab picked later reads whatever has arrived by then, and a failed request leaves its
        // list empty so its tab toasts.
        getData(HouseService::class.java).getAgentImageList(houseBean.id, "2")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseRoomOutPics.clear()
                        houseRoomOutPics.addAll(t.data)
                    }
                }

                override fun onError(t: Throwable) {
                }
            })

        getData(HouseService::class.java).getAgentImageList(houseBean.id, "1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseLayoutPics.clear()
                        houseLayoutPics.addAll(t.data)
                    }
                }

                override fun onError(t: Throwable) {
                }
            })

        getData(HouseService::class.java).getAgentImageList(houseBean.id, "4")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseEffectPics.clear()
                        houseEffectPics.addAll(t.data)
                    }
                }

                override fun onError(t: Throwable) {
                }
            })

        getData(HouseService::class.java).getAgentImageList(houseBean.id, "5")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess) {
                        houseTemplatePics.clear()
                        houseTemplatePics.addAll(t.data)
                    }
                }

                override fun onError(t: Throwable) {
                }
            })

        // The agent card is handled by DelegateHouseDetailsAgentInfoHandler, which is given this
        // activity.
        execute({
            getData(HouseService::class.java).getDeleHousingAgentUser(houseBean.id).io()
        }, DelegateHouseDetailsAgentInfoHandler(this))

        execute({
            getData(HouseService::class.java).queryAgentDetail(houseBean.id.toString()).io()
        }, {
            // The advantage tabs and the star are set only when the detail arrives with data.
            // Otherwise the tabs get no listeners and no text, and the star keeps its layout
            // state.
            if (it.isSuccess && it.data != null) {
                initTab(it.data)
                if (it.isSuccess) {
                    // Only a followFlag of "1" selects the star. Any other value, null included,
                    // leaves it unselected.
                    findViewById<ImageView>(R.id.iv_start).isSelected = it.data.followFlag == "1"
                }
            }
        })

        execute({
            getData(HouseService::class.java).queryAgentTop3DynamicList(houseBean.id.toString())
                .io()
        }, {
            if (it.isSuccess) {
                findViewById<TextView>(R.id.tv_dy_title).text =
                    "楼盘动态(".add(it.data.total).add(")")
                findViewById<RecyclerView>(R.id.rv_dy).adapter = SimpleAdapter.Builder<NewHouseDyBean>()
                    .setDatas(it.data.list)
                    .setLayoutId(R.layout.holder_new_house_dy_layout)
                    .bindView(DyItemBinder)
                    .create()

                // An empty page shows the empty text and resets the title without the count. The
                // adapter is still set, with the empty list.
                if (it.data.list.size == 0) {
                    findViewById<TextView>(R.id.tv_dy_empty).toVisibility()
                    findViewById<TextView>(R.id.tv_dy_title).text = "楼盘动态"
                }
            }
        })

        execute({
            getData(HouseService::class.java).queryAgentHouseSaleSalelist(houseBean.id.toString())
                .io()
        }, {
            if (it.isSuccess) {
                // The check uses total, not the list size. A total of zero shows the empty text
                // and hides the record block, but the tips text and the adapter are still set
                // below.
                if (it.data.total == 0) {
                    findViewById<TextView>(R.id.tv_record_empty).toVisibility()
                    findViewById<RelativeLayout>(R.id.rl_record).toGone()
                }
                // The total is wrapped in a font tag colored with color_f10324, so once
                // Html.fromHtml renders it only the number takes that color.
                findViewById<TextView>(R.id.tv_sale_tips).text =
                    Html.fromHtml(
                        "截止目前，本楼盘已通过示例房产成交" + "<font color=" + resources.getColor(R.color.color_f10324) + ">" + it.data.total + "</font>" + "套。",
                    )

                findViewById<RecyclerView>(R.id.rv_sale_record).adapter =
                    SimpleAdapter.Builder<NewHouseSaleRecordBean>()
                        .setDatas(it.data.list)
                        .setLayoutId(R.layout.holder_sale_record_layout)
                        .bindView(SaleRecordBinder)
                        .create()
            }
        })
        execute({
            getData(HouseService::class.java).queryAgentLayoutList(houseBean.id.toString()).io()
        }, {
            // Layout tabs are built only on success. On failure neither the tabs nor the empty
            // text appear.
            if (it.isSuccess) {
                initLayoutTab(it.data)
            }
        })
    }

    /**
     * Builds one text tab per layout group in ll_hx_tab and shows the first group in rv_hx. An
     * empty list shows the empty text and returns before the "more" link, the adapter or any tab
     * is set up.
     */
    private fun initLayoutTab(listbean: List<NewHouseLayoutBean>) {
        if (listbean.isEmpty()) {
            findViewById<TextView>(R.id.tv_hx_empty).toVisibility()
            return
        }
        findViewById<TextView>(R.id.tv_hv_more).setOnClickListener {
            HouseLayoutListActivity.start(this, houseBean.id.toString())
        }

        findViewById<RecyclerView>(R.id.rv_hx).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_hx).adapter = tabAdapter
        // Collects the tabs in order. Each listener holds this same list, which is complete once
        // the loop ends.
        val list = ArrayList<TextView>()
        // shared counter, also handed to each tab's click listener
        val i = Ref.IntRef()
        i.element = 0
        listbean.forEach {
            val tv = TextView(this)
            tv.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        // The first tab has no left margin and later tabs have 20dp. Three groups
                        // give margins of 0, 20dp and 20dp.
                        this.leftMargin = if (i.element > 0) {
                            20f.dp2px()
                        } else {
                            0
                        }
                    }
            tv.setTextColor(resources.getColor(R.color.color_333333))
            tv.textSize = 15f
            // The tab shows the group key, a room marker and the number of values in that group,
            // in parentheses.
            tv.text = it.key.add(" 室").add("(").add(it.value.size).add(")")
            // Each listener gets its group, this activity, the shared counter and the tab list.
            // After the loop the counter equals the number of tabs.
            tv.setOnClickListener(LayoutTabClickListener(it, this, i, list))
            // Only the tab at index 0 fills tabValueData and takes the highlight color. The rest
            // keep the plain color.
            if (i.element == 0) {
                tabValueData.clear()
                tabValueData.addAll(it.value)
                tabAdapter.notifyDataSetChanged()
                tv.setTextColor(resources.getColor(R.color.color_ff8a32))
            }

            // Incremented after the checks above, so the margin and first-tab tests see this tab's
            // index.
            i.element++
            findViewById<LinearLayout>(R.id.ll_hx_tab).addView(tv)

            list.add(tv)
        }
    }

    /**
     * Wires the children of ll_tab as switchable panes for one text view. Every child must be a
     * LinearLayout or the cast throws, and there must be at least one child for list[0]. Indexes 0
     * to 3 show floorPlan, trafficTrip, floorAdvantage and houseBrightSpot. A fifth child would
     * only change the selection.
     */
    private fun initTab(bean: NewHouseBean) {
        val list = ArrayList<LinearLayout>()
        findViewById<LinearLayout>(R.id.ll_tab).forEach {
            list.add(it as LinearLayout)
        }
        // The first child starts selected, matching floorPlan, which is shown at the end before
        // any click.
        list[0].isSelected = true
        list.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener {

                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorPlan
                    }

                    1 -> {
                        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.trafficTrip
                    }

                    2 -> {
                        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorAdvantage
                    }

                    3 -> {
                        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.houseBrightSpot
                    }
                }
                // Selects only the clicked child, found by comparing each child with the view
                // passed to the listener.
                list.forEach { linearLayout ->
                    linearLayout.isSelected = it == linearLayout
                }
            }
        }
        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorPlan
    }

    /**
     * Builds ten label and value pairs from the bean in display order. The property-term entry is
     * fixed and does not depend on the bean.
     */
    private fun initLouPanData(): ArrayList<HouseContentBean> {
        val list = ArrayList<HouseContentBean>()
        // Only a releaseStatus of 是 counts as on sale. 否 shows sold out.
        val status = if (houseBean.releaseStatus == "是") {
            "在售"
        } else {
            "售罄"
        }

        list.add(HouseContentBean("销售状况", status))
        list.add(HouseContentBean("房产年限", "70年"))
        list.add(HouseContentBean("开盘时间", houseBean.openDate))

        list.add(HouseContentBean("入住时间", houseBean.checkinDate))

        list.add(HouseContentBean("建筑面积", houseBean.floorArea.toString().add("m²")))
        list.add(HouseContentBean("规划户数", houseBean.planHouseCount.add("户")))


        list.add(HouseContentBean("绿化率", houseBean.afforestationRate.toString().add("%")))
        list.add(HouseContentBean("容积率", houseBean.plotRatio.toString().add("%")))

        list.add(HouseContentBean("车位数", houseBean.carParkCount.toString()))
        list.add(HouseContentBean("车户比", houseBean.carHouseRate.toString()))


        // Formatting with a label and a name gives the label, two spaces, then the name inside a
        // font tag colored with color_333333. Html.fromHtml renders the tag, so only the name
        // takes that color.
        val kTemp =
            "%s  <font color=" + resources.getColor(R.color.color_333333) + ">%s</font>"

        findViewById<TextView>(R.id.tv_kfs).text =
            Html.fromHtml(String.format(kTemp, "开发商", houseBean.developers))

        findViewById<TextView>(R.id.tv_wygs).text =
            Html.fromHtml(String.format(kTemp, "物业公司", houseBean.propertyCompany))

        return list
    }

    /**
     * Six label and value pairs for the second grid. Price and area get their units appended.
     */
    private fun initHouseData(): ArrayList<HouseContentBean> {
        val list = ArrayList<HouseContentBean>()
        list.add(HouseContentBean("均价", houseBean.cankaoUnitPrice.toString().add("元/m²")))
        list.add(HouseContentBean("总价", houseBean.totalPriceBegin.toString().add("万起/套")))

        list.add(HouseContentBean("用途", houseBean.houseType))
        list.add(HouseContentBean("开盘", houseBean.openDate))
        list.add(HouseContentBean("户型", houseBean.floorLayou))
        list.add(HouseContentBean("建面", houseBean.floorArea.toString().add("m²")))
        return list
    }

    /**
     * Shows banner_tab, takes its TextView children as tabs and routes clicks by the tab text. It
     * is called once, from either callback of the type "0" request.
     */
    private fun initBannerTab() {
        val tabItem = ArrayList<TextView>()
        findViewById<LinearLayout>(R.id.banner_tab).toVisibility()
        findViewById<LinearLayout>(R.id.banner_tab).forEach {
            if (it is TextView) {
                tabItem.add(it)
            }
        }
        tabItem.forEach {
            it.setOnClickListener { tv ->
                tv as TextView
                val text = tv.text
                // Each tab checks the same list that changeBanner will show for it: indoor is 1,
                // outdoor is 2, 效果 is 3 (houseLayoutPics), 样板 is 4 (houseEffectPics) and 配套 is 5
                // (houseTemplatePics). An empty list toasts and returns, so the highlight stays on
                // the tab last shown.
                if (text == "室内") {
                    if (houseRoomInPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    }
                    changeBanner(1)
                } else if (text == "室外") {
                    if (houseRoomOutPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    }
                    changeBanner(2)
                } else if (text == "效果") {
                    if (houseLayoutPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    }
                    changeBanner(3)
                } else if (text == "样板") {
                    if (houseEffectPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    }
                    changeBanner(4)
                } else if (text == "配套") {
                    if (houseTemplatePics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    }
                    changeBanner(5)
                }
                // The highlight moves only after a non-empty list is shown, or for a text that
                // matches none of the five, where the banner does not change.
                tabItem.forEach { tab ->
                    if (tv == tab) {
                        tab.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                    } else {
                        tab.setBackgroundResource(0)
                    }
                }
            }
        }
        // Sets the starting state: the indoor tab is highlighted and shown. If no tab text
        // matches, nothing is shown and the pager text keeps its layout value.
        tabItem.forEach {
            if (it.text == "室内") {
                it.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                changeBanner(1)
            } else {
                it.setBackgroundResource(0)
            }
        }

    }

    /**
     * Maps 1 to 5 onto the five lists. Any other value returns before anything changes.
     */
    private fun changeBanner(vId: Int) {
        val beanList = when (vId) {
            1 -> {
                houseRoomInPics
            }

            2 -> {
                houseRoomOutPics
            }

            3 -> {
                houseLayoutPics
            }

            4 -> {
                houseEffectPics
            }

            5 -> {
                houseTemplatePics
            }

            else -> {
                return
            }
        }
        currPagerMaxPics = beanList
        // The banner restarts only for a non-empty list. An empty list keeps the previous images
        // on screen, while currPagerMaxPics and the pager text follow the new list.
        if (beanList.size > 0) {
            findViewById<com.youth.banner.Banner>(R.id.banner).setImages(beanList)
                .setImageLoader(MyGlideImageLoader())
                .start()
        }
        // Resets the pager to the first page: five images give "1/5", and an empty list gives
        // "1/0".
        findViewById<TextView>(R.id.tv_pager).text =
            "1/".add(currPagerMaxPics.size.toString())
    }
}
