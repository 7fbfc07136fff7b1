/*
 * Shows the details of one new-housing project, passed in as a serialized NewHouseBean under the
 * "data" extra. initViews fills the parts that need no network straight from that bean: title,
 * price figures, tag row, two two-column fact grids and the click targets that open other screens.
 * loadData then starts independent requests: five image lists that feed the banner's category
 * tabs, plus agent info, full details, latest dynamics, sale records and layout groups, each
 * filling its own section when its response arrives. The five picture lists and currPagerMaxPics
 * are state shared between those responses, the banner tab clicks and changeBanner.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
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
import com.youth.banner.Banner

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

class NewHouseDetailsActivity : BaseActivity() {

    /**
     * Read lazily from the extra written by start, and every other lazy field and listener goes
     * through it; a missing extra, or one that is not a NewHouseBean, makes the cast fail on first
     * access.
     */
    val houseBean by lazy { intent.getSerializableExtra("data") as NewHouseBean }
    /**
     * Built on first read, which in initViews is the setDatas call. Because initLouPanData also
     * writes tv_kfs and tv_wygs, that first read has to come after the layout's views exist.
     */
    private val loupandata by lazy { initLouPanData() }
    /**
     * Only data derived from houseBean for the second fact grid; unlike loupandata it touches no
     * views.
     */
    private val housedata by lazy { initHouseData() }
    private var currPagerMax = 1
    /**
     * Picture lists for the five banner categories, each filled by its own getNewImageList call in
     * loadData. They stay empty until their response arrives, and the banner tab clicks read them
     * at click time, not when the tabs are wired.
     */
    private val houseRoomInPics : ArrayList<BannerBean> = ArrayList()
    private val houseRoomOutPics : ArrayList<BannerBean> = ArrayList()
    private val houseLayoutPics : ArrayList<BannerBean> = ArrayList()
    private val houseEffectPics : ArrayList<BannerBean> = ArrayList()
    private val houseTemplatePics : ArrayList<BannerBean> = ArrayList()
    /**
     * Always the same object as one of the five lists, never a copy, so items added later to that
     * list are visible through it too. It is set first in initViews and then by every changeBanner
     * call.
     */
    var currPagerMaxPics : ArrayList<BannerBean> = ArrayList()
    var phone: String? = null
    companion object {
        /**
         * Opens this screen: the bean goes under the "data" key that houseBean reads back.
         */
        fun start(content: Context,bean : NewHouseBean){
            val intent = Intent(content,NewHouseDetailsActivity::class.java)
            intent.putExtra("data",bean)
            content.startActivity(intent)
        }
    }
    override fun getLayout(): Int = R.layout.ac_new_house_layout

    override fun isFull() = true
    override fun initViews() {

        val titleBar : RelativeLayout = findViewById(R.id.rl_titlebar)
        titleBar.topMargin()

        val tv_title : TextView = findViewById(R.id.tv_title)
        tv_title.text = houseBean.projectName
        val tvAddress : TextView = findViewById(R.id.tv_address_data)
        tvAddress.text = houseBean.projectAddress

        val tvcksf : TextView = findViewById(R.id.tv_cksf)
        // Amounts are shown as the value's toString() with a unit appended by add, so a down
        // payment of 30 is followed directly by 万.
        tvcksf.text = houseBean.cankaoShoufu.toString().add("万")

        val tvckyg : TextView = findViewById(R.id.tv_ckyg)
        tvckyg.text = houseBean.cankaoMonthPay.toString().add("元/月")

        val rvTv : RecyclerView = findViewById(R.id.rv_tag)
        rvTv.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)

        val tagData : ArrayList<String> = ArrayList()
        // Labels arrive as one comma-separated string, so "A,B,C" becomes three tag items in the
        // horizontal list, in order.
        val strArray = houseBean.labels.split(",")
        for (item in strArray){
            tagData.add(item)
        }
        val tagAdapter = SimpleAdapter.Builder<String>()
            .setLayoutId(R.layout.holder_home_tag)
            .setDatas(tagData)
            .bindView(TagItemBinder)
            .create()
        findViewById<RecyclerView>(R.id.rv_tag).adapter = tagAdapter

        // When present, the main image is the first indoor picture. It is added before any
        // request, so the indoor category has something to show even if its image request fails.
        if (!houseBean.mainImg.isNullOrEmpty()){
            houseRoomInPics.add(BannerBean(houseBean.mainImg))
        }

        // Starts on the indoor list, which is also the tab initBannerTab selects first.
        currPagerMaxPics = houseRoomInPics


        val rvDy : RecyclerView = findViewById(R.id.rv_dy)
        rvDy.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off on these inner lists so they move with the surrounding
        // page instead of scrolling on their own.
        rvDy.isNestedScrollingEnabled = false

        val rvSalePho : RecyclerView = findViewById(R.id.rv_sale_record)
        rvSalePho.layoutManager = LinearLayoutManager(this)
        rvSalePho.isNestedScrollingEnabled = false

        val rvLoupanTv : RecyclerView = findViewById(R.id.rv_tv_loupan_data)
        // Two columns, so the ten facts from initLouPanData lay out as five rows.
        rvLoupanTv.layoutManager = GridLayoutManager(this,2)
        rvLoupanTv.isNestedScrollingEnabled = false

        val rvAdapter = SimpleAdapter.Builder<HouseContentBean>()
            .setDatas(loupandata)
            .setLayoutId(R.layout.holder_home_data)
            .bindView(HouseContentItemBinder)
            .create()
        findViewById<RecyclerView>(R.id.rv_tv_loupan_data).adapter = rvAdapter


        val loupanmentRv : RecyclerView = findViewById(R.id.rv_house_data)
        // The same two-column layout for the six price facts from initHouseData, giving three
        // rows.
        loupanmentRv.layoutManager = GridLayoutManager(this,2)
        loupanmentRv.isNestedScrollingEnabled = false
        val houseDataAdapter = SimpleAdapter.Builder<HouseContentBean>()
            .setDatas(housedata)
            .setLayoutId(R.layout.holder_home_data)
            .bindView(HouseContentItemBinder)
            .create()
        findViewById<RecyclerView>(R.id.rv_house_data).adapter = houseDataAdapter

        // The dynamics title and its more button both open the full dynamics list, passing the
        // project id as a string under houseId.
        findViewById<TextView>(R.id.tv_dy_title).setOnClickListener {
            val intent = Intent(this,NewHouseDyListActivity::class.java)
            intent.putExtra("houseId",houseBean.id.toString())
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_dy_more).setOnClickListener {
            val intent = Intent(this,NewHouseDyListActivity::class.java)
            intent.putExtra("houseId",houseBean.id.toString())
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(FollowClickListener(this))
        // The page change listener gets this activity; within this class tv_pager is written only
        // by changeBanner, which resets it to page one.
        findViewById<Banner>(R.id.banner).setOnPageChangeListener(NewHouseDetailsPageChangeListener(this))

        //返回键
        findViewById<ImageView>(R.id.titlebar_iv_left).setOnClickListener {
            finish()
        }
        // replaces the listener set on iv_start above
        findViewById<ImageView>(R.id.iv_start).setOnClickListener(FollowToggleClickListener(this))
        //消息
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            // The event carrying 1 under BUS_KEY_CHANGE_TYPE is sent before MainActivity.start is
            // called.
            MainActivity.start(this)
        }
        //房贷
        findViewById<RelativeLayout>(R.id.rl_fangdai).setOnClickListener {
            WebActivity.start(this)
        }
        //查看地图
        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
            HouseAddressActivity.start(this,houseBean.projectName,houseBean.coordY.toDouble(),houseBean.coordX.toDouble())
        }

        //楼盘详情
        findViewById<RelativeLayout>(R.id.rl_details).setOnClickListener {
            NewHouseAttachDataActivity.start(this,houseBean)
        }

        //分享
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            // The share card uses the title text, a subtitle such as "12000元/m²   · 89m²" built
            // from unit price and floor area, and a page link with the project id appended.
            AppShareManager.shareWXWebpage(
                tv_title.text.toString(),houseBean.cankaoUnitPrice.toString().add("元/m²").add("   · ").add(houseBean.floorArea.toString().add("m²")),"http://h5.house.example/#/newhouse?id=".add(houseBean.id)
            )
        }
    }

    override fun loadData() {
        // Unlike the four requests below, this one appends to houseRoomInPics without clearing it,
        // so the main image added in initViews stays first. For example, a main image plus 5
        // fetched pictures gives 6 pages.
        getData(HouseService::class.java)
            .getNewImageList(houseBean.id,"0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess){
                        houseRoomInPics.addAll(t.data!!)
                    }
                    // The banner tabs are shown and wired once this category has answered, failed
                    // or not, so the main image and the other categories still show.
                    initBannerTab()

                }

                // A failure leaves the category with the main image only.
                override fun onError(t: Throwable) {
                    initBannerTab()
                }

            })

        // Each of the other four categories replaces its list with the server result on success
        // and keeps it as it was on failure. These responses may land before or after
        // initBannerTab runs, and the tabs still work because the click handlers read the lists
        // only when clicked.
        getData(HouseService::class.java)
            .getNewImageList(houseBean.id,"2")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess){
                        houseRoomOutPics.clear()
                        houseRoomOutPics.addAll(t.data!!)
                    }
                }
                override fun onError(t: Throwable) {
                }

            })

        getData(HouseService::class.java)
            .getNewImageList(houseBean.id,"1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess){
                        houseLayoutPics.clear()
                        houseLayoutPics.addAll(t.data!!)
                    }
                }
                override fun onError(t: Throwable) {
                }

            })

        getData(HouseService::class.java)
            .getNewImageList(houseBean.id,"4")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess){
                        houseEffectPics.clear()
                        houseEffectPics.addAll(t.data!!)
                    }
                }
                override fun onError(t: Throwable) {
                }

            })

        getData(HouseService::class.java)
            .getNewImageList(houseBean.id,"5")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<BannerBean>>) {
                    if (t.isSuccess){
                        houseTemplatePics.clear()
                        houseTemplatePics.addAll(t.data!!)
                    }
                }
                override fun onError(t: Throwable) {
                }

            })

        // The remaining requests go through execute, each with its own response handler. Each
        // handler fills only its own section, so the order in which they complete does not matter.
        execute({ getData(HouseService::class.java).getNewHousingAgentUser(houseBean.id).io()}, NewHouseDetailsAgentInfoHandler(this))
        // A successful details response with data wires the four description tabs and marks the
        // follow star selected only when followFlag is "1".
        execute({ getData(HouseService::class.java).queryNewDetail(houseBean.id.toString()).io()},{
            if (it.isSuccess&&it.data!=null) {
                initTab(it.data!!)
                if (it.isSuccess){
                    findViewById<ImageView>(R.id.iv_start).isSelected = it.data?.followFlag=="1"
                }
            }
        })
        // The title shows the total, for example 楼盘动态(12). When the returned list is empty, the
        // empty hint appears and the title drops the count.
        execute({ getData(HouseService::class.java).queryTop3DynamicList(houseBean.id.toString()).io()},
            {
                if (it.isSuccess) {
                    findViewById<TextView>(R.id.tv_dy_title).text = "楼盘动态(".add(it.data.total).add(")")
                    //动态列表
                    findViewById<RecyclerView>(R.id.rv_dy).adapter = SimpleAdapter.Builder<NewHouseDyBean>()
                        .setDatas(it.data.list)
                        .setLayoutId(R.layout.holder_new_house_dy_layout)
                        .bindView(DyItemBinder)
                        .create()
                    if (it.data.list.size==0){
                        findViewById<TextView>(R.id.tv_dy_empty).toVisibility()
                        findViewById<TextView>(R.id.tv_dy_title).text = "楼盘动态"
                    }
                }

            })
        // A total of 0 shows the empty hint and hides rl_record, but the tips sentence and the
        // adapter are still set either way.
        execute({ getData(HouseService::class.java).queryNewHouseSaleSalelist(houseBean.id.toString()).io()},
            {
                if (it.isSuccess) {
                    //成交记录
                    if (it.data.total==0){
                        findViewById<TextView>(R.id.tv_record_empty).toVisibility()
                        findViewById<RelativeLayout>(R.id.rl_record).toGone()

                    }
                    val colorBlue = resources.getColor(R.color.color_f10324)
                    // The total is wrapped in an HTML font tag with the resource color, so for a
                    // total of 3 only the 3 in the sentence is highlighted.
                    val str = "截止目前，本楼盘已通过示例平台成交<font color=${colorBlue}>${it.data.total}</font>套。"
                    findViewById<TextView>(R.id.tv_sale_tips).text = Html.fromHtml(str)

                    findViewById<RecyclerView>(R.id.rv_sale_record).adapter = SimpleAdapter.Builder<NewHouseSaleRecordBean>()
                        .setDatas(it.data.list)
                        .setLayoutId(R.layout.holder_sale_record_layout)
                        .bindView(SaleRecordBinder)
                        .create()
                }
            })
        // Layout groups reach initLayoutTab only on success; a failed response leaves the section
        // as it was.
        execute({ getData(HouseService::class.java).queryLayoutList(houseBean.id.toString()).io()},
            {
                if (it.isSuccess) {
                    initLayoutTab(it.data)

                }
            })


    }
    /**
     * Builds one text tab per layout group in ll_hx_tab and shows the first group's items in
     * rv_hx. An empty list only shows the empty hint and returns, which leaves rv_hx without an
     * adapter and the more button without a listener.
     */
    private fun initLayoutTab(listbean: List<NewHouseLayoutBean>) {
        if (listbean.isEmpty()){
            findViewById<TextView>(R.id.tv_hx_empty).toVisibility()
            return
        }
        findViewById<TextView>(R.id.tv_hv_more).setOnClickListener {

            HouseLayoutListActivity.start(this, houseBean.id.toString())
        }
        findViewById<RecyclerView>(R.id.rv_hx).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_hx).adapter = tabAdapter
        val tabs = ArrayList<TextView>()
        // A single IntRef is both the loop counter and an argument to every tab's click listener.
        // Since all listeners share the object, after the loop each one sees listbean.size, not
        // its own position.
        val i = Ref.IntRef()
        i.element = 0
        for (bean in listbean) {
            val tabItem = TextView(this)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only tabs after the first get a 20dp left gap, so the row starts flush with its
            // container.
            layoutParams.leftMargin = if (i.element > 0) 20f.dp2px() else 0
            tabItem.setTextColor(resources.getColor(R.color.color_333333))
            tabItem.textSize = 15f
            tabItem.layoutParams = layoutParams
            // A group with key 3 and four items reads "3 室(4)".
            tabItem.text = bean.key.add(" 室").add("(").add(bean.value.size).add(")")
            // tabs is passed while it is still being filled. Every listener holds the same list,
            // which contains every tab once the loop ends.
            tabItem.setOnClickListener(NewHouseDetailsLayoutTabClickListener(bean,this,i,tabs))
            // The first group is preselected: its items fill tabValueData, the adapter is
            // notified, and its tab turns orange while the others stay grey.
            if (i.element == 0) {
                tabValueData.clear()
                tabValueData.addAll(bean.value)
                tabAdapter.notifyDataSetChanged()
                tabItem.setTextColor(resources.getColor(R.color.color_ff8a32))
            }
            i.element += 1
            findViewById<LinearLayout>(R.id.ll_hx_tab).addView(tabItem)
            tabs.add(tabItem)
        }

    }

    /**
     * initLayoutTab refills this list in place before notifying tabAdapter, so the list object
     * itself is never replaced.
     */
    val tabValueData = ArrayList<NewHouseLayoutBean.ValueBean>()
    /**
     * Created on first use, which happens in initLayoutTab once a non-empty group list arrives.
     */
    val tabAdapter by lazy {
        NewHouseDetailsTabAdapterFactory(this@NewHouseDetailsActivity)()
    }
    /**
     * Treats every child of ll_tab as a LinearLayout tab. Clicking child 0 to 3 shows the floor
     * plan, traffic, advantage or highlight text, and only the clicked child is marked selected.
     * At least one child is needed for tabs[0]; children past index 3 get selected but leave the
     * text unchanged. Tab 0 starts selected with the floor plan shown.
     */
    private fun initTab(bean: NewHouseBean) {
        val tabs = ArrayList<LinearLayout>()
        val tab = findViewById<LinearLayout>(R.id.ll_tab)
        val tabCount = tab.childCount
        for (j in 0 until tabCount) {
            tabs.add(tab.getChildAt(j) as LinearLayout)
        }
        tabs[0].isSelected = true
        for (i in tabs.indices) {
            val linearLayout = tabs[i]
            linearLayout.setOnClickListener {
                when (i) {
                    0 -> findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorPlan
                    1 -> findViewById<TextView>(R.id.tv_youshi_decs).text = bean.trafficTrip
                    2 -> findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorAdvantage
                    3 -> findViewById<TextView>(R.id.tv_youshi_decs).text = bean.houseBrightSpot

                }
                for (view in tabs) {
                    // The comparison is by identity, so exactly one tab stays selected after each
                    // click.
                    view.isSelected = linearLayout === view
                }
            }
        }
        findViewById<TextView>(R.id.tv_youshi_decs).text = bean.floorPlan

    }
    /**
     * Returns ten label/value facts for the first grid in a fixed display order. Besides building
     * that data, it writes the developer and property company lines directly into their views.
     */
    private fun initLouPanData():ArrayList<HouseContentBean>{
        val datas : ArrayList<HouseContentBean> = ArrayList()
        // Only 是 counts as on sale. 否 shows 售罄.
        val releaseStatus = if (houseBean.releaseStatus == "是") "在售" else "售罄"
        datas.add(HouseContentBean("销售状况",releaseStatus))
        datas.add(HouseContentBean("房产年限","70年"))
        datas.add(HouseContentBean("开盘时间",houseBean.openDate))
        datas.add(HouseContentBean("入住时间",houseBean.checkinDate))
        datas.add(HouseContentBean("建筑面积",houseBean.floorArea.toString().add("m²")))
        datas.add(HouseContentBean("规划户数",houseBean.planHouseCount.add("户")))
        datas.add(HouseContentBean("绿化率",houseBean.afforestationRate.toString().add("%")))
        datas.add(HouseContentBean("容积率",houseBean.plotRatio.toString().add("%")))
        datas.add(HouseContentBean("车位数",houseBean.carParkCount.toString()))
        datas.add(HouseContentBean("车户比",houseBean.carHouseRate.toString()))

        // Each line is the label, two spaces, then the value in the 333 color. For example, "开发商"
        // with a developer name shows the plain label followed by the colored name.
        val resInfo = "%s  <font color=${resources.getColor(R.color.color_333333)}>%s</font>"
        findViewById<TextView>(R.id.tv_kfs).text = Html.fromHtml(String.format(resInfo,"开发商",houseBean.developers))
        findViewById<TextView>(R.id.tv_wygs).text = Html.fromHtml(String.format(resInfo,"物业公司",houseBean.propertyCompany))

        return datas
    }
    /**
     * Six price and layout facts for the second grid, in display order and built only from
     * houseBean.
     */
    private fun initHouseData():ArrayList<HouseContentBean>{
        val datas : ArrayList<HouseContentBean> = ArrayList()
        datas.add(HouseContentBean("均价",houseBean.cankaoUnitPrice.toString().add("元/m²")))
        datas.add(HouseContentBean("总价",houseBean.totalPriceBegin.toString().add("万起/套")))
        datas.add(HouseContentBean("用途",houseBean.houseType))
        datas.add(HouseContentBean("开盘",houseBean.openDate))
        datas.add(HouseContentBean("户型",houseBean.floorLayou))
        datas.add(HouseContentBean("建面",houseBean.floorArea.toString().add("m²")))

        return datas
    }

    /**
     * Makes the category row visible, collects its TextView children as tabs (other children are
     * ignored) and wires each tab by its visible text. It is called from both outcomes of the
     * indoor image request, so the row appears even when that request fails. After wiring, it
     * highlights 室内 and shows that category.
     */
    private fun initBannerTab() {
        val tabs = ArrayList<TextView>()
        val banner_tab = findViewById<LinearLayout>(R.id.banner_tab)
        banner_tab.toVisibility()
        val tabCount = banner_tab.childCount
        for (j in 0 until tabCount) {
            val tvChild = banner_tab.getChildAt(j)
            if (tvChild is TextView) {
                tabs.add(tvChild)
            }

        }
        for (item in tabs) {
            item.setOnClickListener {
                val str = (it as TextView).text
                // The text decides the category: 室内 shows houseRoomInPics, 室外 houseRoomOutPics, 效果
                // houseLayoutPics, 样板 houseEffectPics and 配套 houseTemplatePics, through
                // changeBanner ids 1 to 5.
                if (str == "室内") {
                    if (houseRoomInPics.size == 0) {
                        // An empty category only shows a toast. The early return also skips the
                        // highlight loop below, so the previously marked tab stays marked.
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    } else {
                        changeBanner(1)
                    }

                } else if (str == "室外"){

                    if (houseRoomOutPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    } else {
                        changeBanner(2)
                    }
                } else if (str == "效果"){

                    if (houseLayoutPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    } else {
                        changeBanner(3)
                    }
                } else if (str == "样板") {

                    if (houseEffectPics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    } else {
                        changeBanner(4)
                    }
                } else if (str == "配套") {

                    if (houseTemplatePics.size == 0) {
                        toast("暂时没有图片~")
                        return@setOnClickListener
                    } else {
                        changeBanner(5)
                    }

                }

                // Reached after a category was shown, or when the text matched none of the five.
                // The clicked tab gets the selector background and all others are cleared.
                for (view in tabs) {
                    if (it === view) {
                        view.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                    } else {
                        view.setBackgroundResource(0)
                    }
                }
            }
        }
        // Sets the initial state: 室内 is highlighted and shown even if its list is empty, in which
        // case the counter reads 1/0.
        for (item in tabs) {
            if (item.text == "室内") {
                item.setBackgroundResource(R.mipmap.ic_home_tab_selector)
                changeBanner(1)
            }else{
                item.setBackgroundResource(0)
            }
        }
    }

    /**
     * Points currPagerMaxPics at the chosen list, restarts the banner with it when it has items,
     * and resets the counter to page one, so seven pictures give 1/7. An empty list leaves the
     * banner's earlier images in place while the counter shows 1/0. An id outside 1 to 5 changes
     * nothing.
     */
    private fun changeBanner(vId : Int) {

        when (vId) {
            1 -> {
                currPagerMaxPics = houseRoomInPics
                if (currPagerMaxPics.size > 0)
                    findViewById<Banner>(R.id.banner).setImages(houseRoomInPics).setImageLoader(
                        MyGlideImageLoader()).start()

                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            2 -> {
                currPagerMaxPics = houseRoomOutPics
                if (currPagerMaxPics.size > 0)
                    findViewById<Banner>(R.id.banner).setImages(houseRoomOutPics).setImageLoader(
                        MyGlideImageLoader()).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            3 -> {
                currPagerMaxPics = houseLayoutPics
                if (currPagerMaxPics.size > 0)
                    findViewById<Banner>(R.id.banner).setImages(houseLayoutPics).setImageLoader(
                        MyGlideImageLoader()).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            4 -> {
                currPagerMaxPics = houseEffectPics
                if (currPagerMaxPics.size > 0)
                    findViewById<Banner>(R.id.banner).setImages(houseEffectPics).setImageLoader(
                        MyGlideImageLoader()).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }
            5 -> {
                currPagerMaxPics = houseTemplatePics
                if (currPagerMaxPics.size > 0)
                    findViewById<Banner>(R.id.banner).setImages(houseTemplatePics).setImageLoader(
                        MyGlideImageLoader()).start()
                findViewById<TextView>(R.id.tv_pager).text = "1/".add(currPagerMaxPics.size.toString())
            }

        }
    }


}
