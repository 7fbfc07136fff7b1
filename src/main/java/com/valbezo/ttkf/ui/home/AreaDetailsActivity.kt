/*
 * Shows the details of one estate whose id arrives as the "area_id" extra set by start(). loadData
 * fetches the estate record. On success, setAreaData fills the header, the two-column info grid
 * and the click handlers. getAreaAttachData then sends six more requests, and each callback fills
 * only its own backing list. Every list is cleared and refilled in place, then its adapter is
 * notified, so each lazily built adapter keeps the same list for its whole life. An empty-state
 * view is made visible whenever a result comes back empty.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.getScreenWidth
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.HouseContentBean
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.home.adapter.HouseSimpleAdapter
import com.valbezo.ttkf.ui.map.HouseAddressActivity

import kotlinx.android.synthetic.main.ac_area_details_layout.*

/**
 * @description：小区详情
 */

class AreaDetailsActivity : BaseActivity() {

    // Read lazily, so the extra is first looked up when loadData builds its request.
    internal val areaId: String by lazy { intent.getStringExtra("area_id") }
    // Stays null until setAreaData runs after a successful detail request.
    internal var areadata: AreaHouseBean? = null

    // Backing list for tabAdapter. It is refilled in place when a layout tab is selected.
    val tabValueData = ArrayList<NewHouseLayoutBean.ValueBean>()
    // Created on first access, which happens in initLayoutTab and only when at least one layout
    // group exists.
    val tabAdapter: SimpleAdapter<NewHouseLayoutBean.ValueBean> by lazy { AreaDetailsTabAdapterFactory(this)() }

    val rentEntryData = ArrayList<BaseHouseBean>()
    val sendEntryData = ArrayList<BaseHouseBean>()
    // Both house adapters receive their backing list at creation. Any code that changes
    // rentEntryData or sendEntryData must then notify the matching adapter.
    val rentEntriesAdapter: SimpleAdapter<BaseHouseBean> by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, rentEntryData).create() }
    val sendEntriesAdapter: SimpleAdapter<BaseHouseBean> by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, sendEntryData).create() }

    val alreadySaleEntryData = ArrayList<BaseHouseBean>()
    val alreadyRentEntryData = ArrayList<BaseHouseBean>()
    // Attached to rv_zf_record, and its data comes from alreadyRentEntryData in getAreaAttachData.
    private val alreadyRentEntriesAdapter: SimpleAdapter<BaseHouseBean> by lazy { AreaDetailsAlreadyRentAdapterCreator(this)() }
    private val alreadySaleEntriesAdapter: SimpleAdapter<BaseHouseBean> by lazy { AreaDetailsAlreadySaleAdapterCreator(this)() }

    // Filled from saleUserList of the agent response.
    val mmjjrList = ArrayList<AgentUserBean>()
    private val mmjjrAdapter: SimpleAdapter<AgentUserBean> by lazy { MmjjrAdapterCreator(this)() }

    // Filled from rentUserList of the agent response.
    val zljjrList = ArrayList<AgentUserBean>()
    private val zljjrAdapter: SimpleAdapter<AgentUserBean> by lazy { ZljjrAdapterCreator(this)() }

    override fun getLayout() = R.layout.ac_area_details_layout

    override fun isFull() = true

    override fun initViews() {
        rl_titlebar.topMargin()
        titlebar_iv_left.setOnClickListener { finish() }
        rv_es_record.layoutManager = LinearLayoutManager(this)
        rv_zf_record.layoutManager = LinearLayoutManager(this)
        rv_zf_record.adapter = alreadyRentEntriesAdapter
        rv_es_record.adapter = alreadySaleEntriesAdapter
        // Nested scrolling is turned off for each record list, each horizontal list and each agent
        // list here.
        rv_es_record.isNestedScrollingEnabled = false
        rv_zf_record.isNestedScrollingEnabled = false


        rv_es.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_zf.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_zf.adapter = rentEntriesAdapter
        rv_es.adapter = sendEntriesAdapter
        rv_es.isNestedScrollingEnabled = false
        rv_zf.isNestedScrollingEnabled = false

        rv_mmjjr.layoutManager = LinearLayoutManager(this)
        rv_mmjjr.adapter = mmjjrAdapter

        rv_zljjr.layoutManager = LinearLayoutManager(this)
        rv_zljjr.adapter = zljjrAdapter
        rv_zljjr.isNestedScrollingEnabled = false
        rv_mmjjr.isNestedScrollingEnabled = false
        // Sends the "BUS_KEY_CHANGE_TYPE" event with value 1 before opening MainActivity.
        iv_message.setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this@AreaDetailsActivity)
        }
        tv_phone.setOnClickListener {
            callPhone("0123-4567890")
        }

        // Half the screen width minus 20dp. For example, on a 1080 px screen at density 3 this
        // gives 540 - 60 = 480 px.
        tv_phone.layoutParams.width = getScreenWidth() / 2 - 20f.dp2px()


        // Posted so that ll_share has been measured and its width is known. This centres it inside
        // the left half: with a 1080 px screen and a 300 px width, the margin is (540 - 300) / 2 =
        // 120.
        ll_share.post {
            val layoutParams = ll_share.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = (getScreenWidth() / 2 - ll_share.width) / 2
        }

    }

    override fun loadData() {
        execute({
            getData(HouseService::class.java).getEstateDetail(areaId).io()
        }, {
            // The attached requests are sent only after success, because they need the estate id
            // from this response. On failure only the message is shown.
            if (it.isSuccess) {
                setAreaData(it.data)
                getAreaAttachData(it.data)
            } else
                toast(it.msg)
        }, true)
    }

    private fun setAreaData(data: AreaHouseBean) {
        areadata = data
        // 小区图片
        iv_image_data.loadImage(data.estatePhoto)
        // 小区名称
        tv_title.text = data.estateName

        tv_sale_price.text = data.estateDefaultUnitPrice.toString().add("元/m²")
        // 出售套数
        tv_room_state.text = data.secondHandCount.toString().add("套")
        // 出租套数
        tv_hall.text = data.rentCount.toString().add("套")
        // The grid has two columns. The seven entries from initHouseData give four rows, and the
        // last row holds one item.
        rv_house_data.layoutManager = GridLayoutManager(this, 2)
        rv_house_data.isNestedScrollingEnabled = false
        rv_house_data.adapter = SimpleAdapter.Builder<HouseContentBean>().setLayoutId(R.layout.holder_home_data)
                .setDatas(this.initHouseData(data))
                .bindView(AreaDetailsHouseDataBinder).create()
        // 小区地址
        tv_address_data.text = data.estateAddress

        // 户型列表更多
        tv_hv_more.setOnClickListener {
            HouseLayoutListActivity.start(this@AreaDetailsActivity, data.id.toString())
        }
        rl_address.setOnClickListener {
            // coordY is passed before coordX, and both are converted to Double.
            HouseAddressActivity.start(this@AreaDetailsActivity, data.estateName, data.coordY.toDouble(), data.coordX.toDouble())

        }
    }

    // All six requests are sent without waiting for each other, so their callbacks can finish in
    // any order. The parameter shadows the areadata field.
    private fun getAreaAttachData(areadata: AreaHouseBean) {
        val rentMap = HashMap<String, Any>()
        rentMap["page"] = 1
        // Page 1 with a limit of 999 fetches the whole list as one page.
        rentMap["limit"] = 999
        rentMap["estateId"] = areadata.id
        // dataType is 1 for the rent record request and 0 for the sale record request below.
        rentMap["dataType"] = 1
        execute({
            getData(HouseService::class.java).getAreaRentlist(rentMap).io()
        }, {
            if (it.isSuccess) {
                alreadyRentEntryData.clear()
                alreadyRentEntryData.addAll(it.data.list)
                alreadyRentEntriesAdapter.notifyDataSetChanged()
                // The empty view is only ever made visible on this path. A later non-empty result
                // does not hide it again.
                if (alreadyRentEntryData.size == 0) {
                    tv_zf_empty.toVisibility()
                }
            }
        })

        val saleMap = HashMap<String, Any>()
        saleMap["page"] = 1
        saleMap["limit"] = 999
        saleMap["estateId"] = areadata.id
        saleMap["dataType"] = 0
        execute({
            getData(HouseService::class.java).getAreaSalelist(saleMap).io()
        }, {
            if (it.isSuccess) {
                alreadySaleEntryData.clear()
                alreadySaleEntryData.addAll(it.data.list)
                alreadySaleEntriesAdapter.notifyDataSetChanged()
                if (alreadySaleEntryData.size == 0) {
                    tv_es_empty.toVisibility()
                }
            }
        })

        // This map is shared by the next two requests.
        val dataMap = HashMap<String, Any>()
        dataMap["page"] = 1
        dataMap["limit"] = 999
        dataMap["estateId"] = areadata.id

        // The rent and second-hand results are handled by separate callback classes, each given
        // this activity.
        execute({
            getData(HouseService::class.java).queryEstateRentListByEstate(dataMap).io()
        }, RentEntriesCallback(this))

        execute({
            getData(HouseService::class.java).querySecondListByEstate(dataMap).io()
        }, HouseEntriesCallback(this))

        execute({
            getData(HouseService::class.java).queryEstateLayoutList(areadata.id.toString()).io()
        }, {
            if (it.isSuccess) {
                initLayoutTab(it.data)
            }
        })

        execute({
            getData(HouseService::class.java).queryTop3CurEstateAgentUserList(areadata.id.toString()).io()
        }, {
            if (it.isSuccess) {
                // Each empty view is checked against its own list before the lists are copied into
                // the adapters.
                if (it.data.rentUserList.size == 0)
                    tv_zljjr_empty.toVisibility()
                if (it.data.saleUserList.size == 0)
                    tv_mmjjr_empty.toVisibility()
                mmjjrList.clear()
                mmjjrList.addAll(it.data.saleUserList)
                mmjjrAdapter.notifyDataSetChanged()

                zljjrList.clear()
                zljjrList.addAll(it.data.rentUserList)
                zljjrAdapter.notifyDataSetChanged()

            }
        })
    }

    // Builds one text tab per layout group in ll_hx_tab. The first tab is selected by default. An
    // empty result shows tv_hx_empty and leaves rv_hx without an adapter.
    private fun initLayoutTab(listbean: List<NewHouseLayoutBean>) {
        if (listbean.isEmpty()) {
            tv_hx_empty.toVisibility()
            return
        }
        rv_hx.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_hx.adapter = tabAdapter
        // Holds every tab created so far, so that a click can reset all of their colours.
        val views = ArrayList<TextView>()

        var count = 0
        listbean.forEach {
            val textView = TextView(this)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first tab has no left margin, and each later tab gets 20dp.
            layoutParams.leftMargin = if (count > 0) 20f.dp2px() else 0
            textView.setTextColor(resources.getColor(R.color.color_333333))
            textView.textSize = 15f
            textView.layoutParams = layoutParams
            // The label is built from the group key, " 室", and the number of values in the group
            // inside parentheses.
            textView.text = it.key.add(" 室").add("(").add(it.value.size).add(")")
            // The click parameter is ignored, so it still refers to this tab's layout group.
            textView.setOnClickListener { _ ->
                for (textView1 in views) {
                    textView1.setTextColor(resources.getColor(R.color.color_333333))
                }
                textView.setTextColor(resources.getColor(R.color.color_ff8a32))
                tabValueData.clear()
                tabValueData.addAll(it.value)
                tabAdapter.notifyDataSetChanged()
            }
            // 默认选中第一个户型
            if (count == 0) {
                // Fills the list before any click happens, so the first group's values show at
                // once.
                tabValueData.clear()
                tabValueData.addAll(it.value)
                tabAdapter.notifyDataSetChanged()
                textView.setTextColor(resources.getColor(R.color.color_ff8a32))
            }
            // The counter is incremented after the margin and default-selection checks, so only
            // the first tab counts as index 0.
            count++
            ll_hx_tab.addView(textView)

            views.add(textView)
        }
    }

    companion object {
        /**
         * Puts the id under the same "area_id" key that areaId reads.
         */
        fun start(context: Context, areaId: String) {
            context.startActivity(Intent(context, AreaDetailsActivity::class.java).apply {
                putExtra("area_id", areaId)
            })
        }
    }

    // Returns seven label-value pairs in a fixed order for the info grid. The year gets "年" added
    // and the greening rate gets "%" added.
    private fun initHouseData(houseBean: AreaHouseBean): ArrayList<HouseContentBean> {
        val houseContentBeans = ArrayList<HouseContentBean>()
        houseContentBeans.add(HouseContentBean("户数", houseBean.houseCount.toString()))
        houseContentBeans.add(HouseContentBean("楼型", houseBean.floorShape))
        houseContentBeans.add(HouseContentBean("年代", houseBean.buildYear.add("年")))
        houseContentBeans.add(HouseContentBean("容积率", houseBean.plotRatio.toString()))
        houseContentBeans.add(HouseContentBean("绿化率", houseBean.afforestationRate.toString().add("%")))
        houseContentBeans.add(HouseContentBean("楼栋数", houseBean.floorCount.toString()))
        houseContentBeans.add(HouseContentBean("商圈", houseBean.circleName))
        return houseContentBeans
    }

}
