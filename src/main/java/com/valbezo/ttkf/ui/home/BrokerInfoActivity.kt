/*
 * Shows the profile page of one agent, chosen by the agentUserId extra that start puts in the
 * intent. initViews attaches five RecyclerViews to lazily built adapters, each backed by one of
 * the activity's lists. loadData sends six separate UserService requests through execute. Each
 * success handler clears and refills its list, notifies the matching adapter, and sets a title
 * count or an empty-state view. A failed result changes nothing. The agent's own details and the
 * call and chat buttons are set only once the agent-info request succeeds, in setAgentUserInfo.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.getStatusBarHeight
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.HouseRecordBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.home.adapter.HouseSimpleAdapter
import com.valbezo.ttkf.ui.message.ChatActivity

import org.raphets.roundimageview.RoundImageView

class BrokerInfoActivity : BaseActivity() {

    companion object {
        /**
         * The extra key "agentUserId" must match the one the agentUserId field reads back, or that
         * field will be null.
         */
        fun start(context: Context, agentUserId: String) {
            val intent = Intent(context, BrokerInfoActivity::class.java)
            intent.putExtra("agentUserId", agentUserId)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily so the intent exists when it is first used. getStringExtra returns null if the
     * activity was started without the extra. The value is passed unchanged to every request in
     * loadData.
     */
    private val agentUserId by lazy { intent.getStringExtra("agentUserId") }

    override fun getLayout(): Int = R.layout.ac_broker_info_layout

    override fun isFull(): Boolean = true


    /**
     * The lazy delegate matters here because areaData is declared after this line. An eager
     * initializer would run before areaData is assigned and would see null.
     */
    private val areaAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, areaData).create() }
    private val areaData = ArrayList<BaseHouseBean>()

    /**
     * Second-hand listings. The "more" button casts the first element to HouseBean.
     */
    val sendData = ArrayList<BaseHouseBean>()
    private val sendAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, sendData).create() }
    /**
     * Rent listings. The "more" button casts the first element to RentHouseBean.
     */
    val rentData = ArrayList<BaseHouseBean>()
    private val rentAdapter by lazy { HouseSimpleAdapter(R.layout.holder_house_data_layout, rentData).create() }

    /**
     * Sale records and rent records, each shown by the adapter named after it.
     */
    val alreadySaleEntryData = ArrayList<HouseRecordBean>()
    /**
     * Filled by queryRentSaleRecordList with type 0. The sale list uses type 1.
     */
    val alreadyRentEntryData = ArrayList<HouseRecordBean>()

    // 已成交记录
    private val alreadyRentEntriesAdapter by lazy {
        // Each rent record shows a status tag, the signing date, a monthly price, and orientation
        // and floor text. The second price view is hidden.
        SimpleAdapter.Builder<HouseRecordBean>()
            .setDatas(alreadyRentEntryData)
            .setLayoutId(R.layout.holder_already_house_data_layout)
            .bindView { _, holder, item ->

                holder.itemView.findViewById<LinearLayout>(R.id.ll_status).toVisibility()
                holder.itemView.findViewById<TextView>(R.id.tv_status).text = "已租"

                holder.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_color_ff8a32_radius_2)

                holder.itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:" + item.rentSaleDate
                holder.itemView.findViewById<TextView>(R.id.tv_already_price).text = (item.rentSalePrice).toString().add("元/月")
                // A rent record has a single price, so this view stays hidden. The sale adapter
                // fills the same view with the unit price instead. The two adapters sit in
                // different RecyclerViews, so their rows are never recycled into each other.
                holder.itemView.findViewById<TextView>(R.id.tv_already_price_data).toGone()
                holder.itemView.findViewById<TextView>(R.id.tv_data).setTextColor(resources.getColor(R.color.color_999999))
                holder.itemView.findViewById<TextView>(R.id.tv_data).textSize = 12f

                // The third value is formatted with %d, so louceng must be an integer type. A
                // floating or string value would make format throw.
                holder.itemView.findViewById<TextView>(R.id.tv_data).text = "%s·%s/%d".format(item.houseOrientation, item.zonglouceng, item.louceng)
                holder.itemView.findViewById<TextView>(R.id.tv_status_text).text = item.houseData

            }
            .create()
    }

    private val alreadySaleEntriesAdapter by lazy {
        SimpleAdapter.Builder<HouseRecordBean>()
            .setDatas(alreadySaleEntryData)
            .setLayoutId(R.layout.holder_already_house_data_layout)
            .bindView { _, holder, item ->
                holder.itemView.findViewById<LinearLayout>(R.id.ll_status).toVisibility()
                holder.itemView.findViewById<TextView>(R.id.tv_status).text = "已售"

                holder.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_color_ffb925_radius_2)

                holder.itemView.findViewById<TextView>(R.id.tv_time).text = "签约时间:" + item.rentSaleDate
                // The total is given in units of 10,000. For example, unitPrice 20000 × floorArea
                // 90 / 10000 gives 180, shown with the 万 suffix. If both fields are integers, the
                // division drops any remainder.
                holder.itemView.findViewById<TextView>(R.id.tv_already_price).text = (item.unitPrice * item.floorArea / 10000).toString().add("万")
                holder.itemView.findViewById<TextView>(R.id.tv_already_price_data).text = (item.unitPrice).toString().add("元/㎡")
                holder.itemView.findViewById<TextView>(R.id.tv_data).setTextColor(resources.getColor(R.color.color_999999))
                holder.itemView.findViewById<TextView>(R.id.tv_data).textSize = 12f

                holder.itemView.findViewById<TextView>(R.id.tv_data).text = "%s·%s/%d".format(item.houseOrientation, item.zonglouceng, item.louceng)
                holder.itemView.findViewById<TextView>(R.id.tv_status_text).text = item.houseData

            }
            .create()
    }
    override fun initViews() {

        findViewById<RelativeLayout>(R.id.rl_title).topMargin()

        // The layout params are cast to RelativeLayout.LayoutParams, so the shadow card's parent
        // must be a RelativeLayout. The status-bar height is added to its existing top margin
        // rather than replacing it.
        findViewById<QMUIRelativeLayout>(R.id.shaow).run {
            (this.layoutParams as RelativeLayout.LayoutParams).topMargin += this@BrokerInfoActivity.getStatusBarHeight()
            this.setShadowRadiusAndAlpha()
        }

        findViewById<QMUIRelativeLayout>(R.id.shaow_button).setShadowRadiusAndAlpha()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // The area, second-hand and rent lists scroll horizontally. The two record lists below use
        // the default vertical layout.
        findViewById<RecyclerView>(R.id.rv_ta_area).run {
            this.layoutManager = LinearLayoutManager(this@BrokerInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = areaAdapter
        }

        findViewById<RecyclerView>(R.id.rv_ta_send).run {
            this.layoutManager = LinearLayoutManager(this@BrokerInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = sendAdapter
        }

        findViewById<RecyclerView>(R.id.rv_ta_rent).run {
            this.layoutManager = LinearLayoutManager(this@BrokerInfoActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = rentAdapter
        }

        findViewById<RecyclerView>(R.id.rv_ta_sale_record).run {
            this.layoutManager = LinearLayoutManager(this@BrokerInfoActivity)
            this.adapter = alreadySaleEntriesAdapter
        }

        findViewById<RecyclerView>(R.id.rv_ta_rent_record).run {
            this.layoutManager = LinearLayoutManager(this@BrokerInfoActivity)
            this.adapter = alreadyRentEntriesAdapter
        }

        // Posts 1 under "BUS_KEY_CHANGE_TYPE", then starts MainActivity. This activity is not
        // finished here.
        findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this@BrokerInfoActivity)
        }
    }

    override fun loadData() {

        // Only this request passes true as execute's third argument. If it fails, the header stays
        // empty and the call and chat buttons get no listeners.
        execute({ getData(UserService::class.java).getAgentInfo(agentUserId).io() }, { result ->
            if (result.isSuccess)
                setAgentUserInfo(result.data)
        }, true)

        // The empty hint is only ever made visible. A later successful load with items does not
        // hide it again.
        execute({ getData(UserService::class.java).queryRentSaleRecord(agentUserId).io() }, { result ->
            if (result.isSuccess) {
                areaData.clear()
                areaData.addAll(result.data)
                areaAdapter.notifyDataSetChanged()
                if (areaData.size == 0) findViewById<TextView>(R.id.tv_ta_area_empty).toVisibility()
            }
        })

        // 二手房
        execute({
            getData(UserService::class.java).querySecondHandList(agentUserId).io()
        }, { result ->
            if (result.isSuccess) {
                sendData.clear()
                sendData.addAll(result.data)
                sendAdapter.notifyDataSetChanged()
                // With items, the title shows the count, for example three listings give
                // "TA的二手房(3)". The "more" listener is attached only in that branch, because it
                // reads sendData[0].
                if (sendData.size == 0) {
                    findViewById<TextView>(R.id.tv_title_2).text = "TA的二手房"
                    findViewById<TextView>(R.id.tv_ta_send_empty).toVisibility()
                } else {
                    findViewById<TextView>(R.id.tv_title_2).text = "TA的二手房" + "(${sendData.size})"
                    findViewById<TextView>(R.id.tv_ta_send_more).setOnClickListener {
                        // The list page opens for the estate of the first listing only. It relies
                        // on that element being a HouseBean.
                        HouseListActivity.start(this@BrokerInfoActivity, (sendData[0] as HouseBean).estateId)
                    }
                }

            }
        })

        // 租房
        execute({ getData(UserService::class.java).queryRentList(agentUserId).io() },
        { result ->
            if (result.isSuccess) {
                rentData.clear()
                rentData.addAll(result.data)
                rentAdapter.notifyDataSetChanged()


                if (rentData.size == 0) {
                    findViewById<TextView>(R.id.tv_title_3).text = "TA的租房"
                    findViewById<TextView>(R.id.tv_ta_rent_empty).toVisibility()
                } else {
                    findViewById<TextView>(R.id.tv_title_3).text = "TA的租房" + "(${rentData.size})"
                    findViewById<TextView>(R.id.tv_ta_rent_more).setOnClickListener {
                        // Same rule as the second-hand list: this reads rentData[0] as a
                        // RentHouseBean and passes its estateId.
                        RentHouseActivity.start(this@BrokerInfoActivity, (rentData[0] as RentHouseBean).estateId)
                    }
                }
            }

        })

        //已成交登记
        execute({ getData(UserService::class.java).queryRentSaleRecordList(agentUserId, 0).io() }, { result ->
            if (result.isSuccess) {
                // Type 0 returns lease records. These feed alreadyRentEntriesAdapter.
                alreadyRentEntryData.clear()
                alreadyRentEntryData.addAll(result.data)
                alreadyRentEntriesAdapter.notifyDataSetChanged()
                // This title is overwritten by both branches below. The final text is the plain
                // title when the list is empty, or for example "(5)" appended when there are five
                // records.
                findViewById<TextView>(R.id.tv_title_5).text = "近一年租赁成交记录(".add(alreadyRentEntryData.size).add(")")
                if (alreadyRentEntryData.size == 0) {
                    findViewById<TextView>(R.id.tv_title_5).text = "近一年租赁成交记录"
                    findViewById<TextView>(R.id.tv_ta_rent_record_empty).toVisibility()
                } else {
                    findViewById<TextView>(R.id.tv_title_5).text = "近一年租赁成交记录(".add(alreadyRentEntryData.size).add(")")
                }

            }
        })
        //已成交记录
        execute({ getData(UserService::class.java).queryRentSaleRecordList(agentUserId, 1).io() }, { result ->
            if (result.isSuccess) {
                // Type 1 returns sale records. These feed alreadySaleEntriesAdapter.
                alreadySaleEntryData.clear()
                alreadySaleEntryData.addAll(result.data)
                alreadySaleEntriesAdapter.notifyDataSetChanged()

                // As with the lease title, the branch below decides the final text. This
                // assignment is always replaced.
                findViewById<TextView>(R.id.tv_title_4).text = "近一年买卖成交记录(".add(alreadySaleEntryData.size).add(")")
                if (alreadySaleEntryData.size == 0) {
                    findViewById<TextView>(R.id.tv_title_4).text = "近一年买卖成交记录"
                    findViewById<TextView>(R.id.tv_ta_sale_record_empty).toVisibility()
                } else {
                    findViewById<TextView>(R.id.tv_title_4).text = "近一年买卖成交记录(".add(alreadySaleEntryData.size).add(")")
                }

            }
        })
    }

    /**
     * Fills the header from one AgentUserBean. Both click listeners capture info, so they use the
     * values from this response. The description is built by chaining add, for example
     * branchStore, "·", "从业", workYear 5 and "年", giving "<branch>·从业5年".
     */
    private fun setAgentUserInfo(info: AgentUserBean) {
        findViewById<RoundImageView>(R.id.iv_user_icon).loadImage(info.headImg)
        findViewById<TextView>(R.id.tv_name).text = info.userName
        findViewById<TextView>(R.id.tv_score).text = info.score.add("分")
        findViewById<TextView>(R.id.tv_decs).text = info.branchStore.add("·").add("从业").add(info.workYear).add("年")
        findViewById<TextView>(R.id.tv_sale_count).text = info.sellHouseCount.toString()
        findViewById<TextView>(R.id.tv_rent_count).text = info.rentHouseCount.toString()
        // The phone button dials info.mobile through callPhone. The chat button opens ChatActivity
        // with the agent's id and display name.
        findViewById<TextView>(R.id.tv_phone).setOnClickListener { callPhone(info.mobile) }
        findViewById<TextView>(R.id.tv_advisory).setOnClickListener {
            ChatActivity.start(this@BrokerInfoActivity, info.agentId, info.userName)
        }
    }

}
