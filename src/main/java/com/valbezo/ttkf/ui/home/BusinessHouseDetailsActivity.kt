/*
 * Shows the detail page for one office listing passed in through the launching Intent. initViews
 * fills the static views from that bean, and loadData then fetches the follow state, the agent's
 * contact details and the picture lists. The bean drives a facts grid, a tag row, a facility grid
 * and a price block whose layout depends on dataType. Indoor and outdoor pictures are kept in
 * separate lists, and currPagerMaxPics points at the one the banner shows; the page-change
 * listener, the pager counter and the video button all read through it. The indoor/outdoor tabs
 * are wired only after the indoor picture request succeeds.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.viewpager.widget.ViewPager
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.BannerBean
import com.valbezo.ttkf.bean.BusinessHouseBean
import com.valbezo.ttkf.bean.HouseContentBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.downloadVideo
import com.valbezo.ttkf.getScreenWidth
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.map.HouseAddressActivity
import com.valbezo.ttkf.ui.message.ChatActivity
import com.valbezo.ttkf.utils.AppShareManager
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity
import com.youth.banner.Banner
import io.reactivex.android.schedulers.AndroidSchedulers

class BusinessHouseDetailsActivity : BaseActivity() {

    /**
     * Read lazily from the "data" extra, so the activity must be launched with a BusinessHouseBean
     * under that key, as start does. Every other member that touches the listing goes through this
     * property.
     */
    val houseBean: BusinessHouseBean by lazy {
        intent.getSerializableExtra("data") as BusinessHouseBean
    }

    /**
     * Built on first access, which happens when the facts grid adapter is created in initViews, so
     * houseBean must already be readable from the intent by then.
     */
    private val housedata by lazy {
        initHouseData()
    }

    companion object {
        /**
         * Puts the bean into the Intent as a Serializable under "data", the same key houseBean
         * reads back.
         */
        fun start(context: Context, bean: BusinessHouseBean) {
            context.startActivity(Intent(
                context,
                BusinessHouseDetailsActivity::class.java
            ).apply { putExtra("data", bean) })
        }
    }

    /**
     * Produces the label/value pairs for the two-column facts grid in a fixed display order. Some
     * rows come from the bean, while others, such as the type, start-date and shortest-term rows,
     * are constant text. The floor row joins the current and total floors, so floor 5 of 20 gives
     * "5|共20层", and the room-rate row appends a percent sign to rommRate.
     */
    private fun initHouseData(): ArrayList<HouseContentBean> {
        val mDataList = arrayListOf<HouseContentBean>()
        mDataList.add(
            HouseContentBean(
                "类型",
                "纯写字楼" + "|" + "甲级"
            )
        )
        mDataList.add(
            HouseContentBean(
                "支付",
                houseBean.payMethed
            )
        )
        mDataList.add(
            HouseContentBean(
                "物业",
                houseBean.unitPrice.toString() + "元/㎡/天"
            )
        )
        mDataList.add(
            HouseContentBean(
                "注册",
                houseBean.regist
            )
        )
        mDataList.add(
            HouseContentBean(
                "装修",
                houseBean.decorationType
            )
        )

        mDataList.add(
            HouseContentBean(
                "工位",
                houseBean.work
            )
        )
        mDataList.add(
            HouseContentBean(
                "楼层",
                houseBean.louceng.toString() + "|" + "共" + houseBean.zonglouceng+"层"
            )
        )
        mDataList.add(
            HouseContentBean(
                "免租期",
                houseBean.rentFreePeriod
            )
        )
        mDataList.add(
            HouseContentBean(
                "得房率",
                houseBean.rommRate.toString() + "%"
            )
        )
        mDataList.add(
            HouseContentBean(
                "朝向",
                houseBean.houseOrientation
            )
        )
        mDataList.add(
            HouseContentBean(
                "起租时间",
                "随时"
            )
        )
        mDataList.add(
            HouseContentBean(
                "分割",
                houseBean.fenge
            )
        )
        mDataList.add(
            HouseContentBean(
                "最短租期",
                "365天"
            )
        )
        mDataList.add(
            HouseContentBean(
                "发布时间",
                houseBean.createTime
            )
        )
        mDataList.add(
            HouseContentBean(
                "看房时间",
                houseBean.lookHouseDates
            )
        )
        return mDataList
    }

    private val imageLoader: MyGlideImageLoader by lazy {
        MyGlideImageLoader()
    }
    private val houseRoomInPics: ArrayList<BannerBean> = arrayListOf()//室内
    private val houseRoomOutPics: ArrayList<BannerBean> = arrayListOf()//室外
    /**
     * Set to houseRoomInPics in initViews and reassigned only by changeBanner. It holds a
     * reference to the list rather than a copy, so pictures later added to that list are visible
     * through it.
     */
    var currPagerMaxPics: ArrayList<BannerBean> = arrayListOf()

    override fun initViews() {
        findViewById<View>(R.id.rl_titlebar).topMargin()
        val rv_tag = findViewById<RecyclerView>(R.id.rv_tag)
        rv_tag.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val tags = mutableListOf<String>()
        // Labels arrive as one comma-separated string, so "a,b" yields two chips. An empty string
        // still yields one empty chip, because split returns a single empty element.
        tags.addAll(houseBean.lables.split(","))
        rv_tag.adapter = SimpleAdapter.Builder<String>()
            .setLayoutId(R.layout.holder_home_tag)
            .setDatas(tags)
            .bindView { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_tag).text = item

            }
            .create()


        //房屋数据
        val rv_house_data = findViewById<RecyclerView>(R.id.rv_house_data)
        rv_house_data.layoutManager = GridLayoutManager(this, 2)
        rv_house_data.adapter = SimpleAdapter.Builder<HouseContentBean>()
            .setLayoutId(R.layout.holder_home_data)
            .setDatas(housedata)
            .bindView { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
            }
            .create()

        // When the main indoor image is present and non-empty, it becomes the first banner entry,
        // ahead of the pictures appended later by loadData.
        houseBean.indoorMainImg?.run {
            if (!isEmpty()) {
                houseRoomInPics.add(BannerBean(houseBean.indoorMainImg))
            }
        }
        currPagerMaxPics = houseRoomInPics

        findViewById<TextView>(R.id.tv_title).text = houseBean.floorName
        // Types "1" and "2" show the daily unit price along with the room-state row and the
        // facility section. Every other type shows total rent plus unit price, hides the facts
        // grid and the facility section, and shows the floor description block instead.
        when (houseBean.dataType) {
            "1", "2" -> {
                findViewById<TextView>(R.id.tv_sale_price).text =
                    houseBean.unitPrice.toString() add "元/㎡/天"
                findViewById<LinearLayout>(R.id.ll_room_state).toVisibility()
                findViewById<RelativeLayout>(R.id.rl_lljj).toGone()
                findViewById<LinearLayout>(R.id.rl_sslp).toVisibility()
            }
            else -> {
                findViewById<TextView>(R.id.tv_sale_price).text =
                    houseBean.rentPrice.toString() add "万元 · " add houseBean.unitPrice.toString() add "元"
                findViewById<TextView>(R.id.tv_room_state).text = houseBean.floorType.toString()
                findViewById<LinearLayout>(R.id.ll_room_state).toGone()

                findViewById<RecyclerView>(R.id.rv_house_data).toGone()
                findViewById<LinearLayout>(R.id.rl_sslp).toGone()
                findViewById<RelativeLayout>(R.id.rl_lljj).toVisibility()
                //加载楼层简介信息
                findViewById<TextView>(R.id.tv_jj).text = houseBean.floorDesc

            }
        }

        findViewById<TextView>(R.id.tv_hall).text = houseBean.floorArea.toString() add "m²"
        findViewById<TextView>(R.id.tv_address_data).text = houseBean.floorName

        val rv_data = findViewById<RecyclerView>(R.id.rv_ss)
        rv_data.layoutManager = GridLayoutManager(this, 4)
        rv_data.adapter = SimpleAdapter.Builder<BusinessHouseBean.HousePublicAllocationListBean>()
            .setLayoutId(R.layout.holder_shezhi_layout)
            .setDatas(houseBean.housePublicAllocationList)
            .bindView { holder, item ->
                holder.itemView.layoutParams.width = (getScreenWidth() - 30f.dp2px()) / 4
                holder.itemView.findViewById<ImageView>(R.id.iv_data)
                    .loadRadiusImage(item.value, 0f)
                holder.itemView.findViewById<TextView>(R.id.tv_data).text = item.key
            }
            .create()



        findViewById<Banner>(R.id.banner).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs on every page change and reads currPagerMaxPics by position, so it reflects
            // whichever picture list changeBanner last selected. A video page shows the play icon
            // and rebinds its click handler to this position; other pages hide the icon. The
            // counter shows a 1-based position, so page index 2 of 5 reads "3/5".
            override fun onPageSelected(position: Int) {
                if (currPagerMaxPics[position].isVideo) {
                    findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_play)
                    findViewById<ImageView>(R.id.iv_vr).toVisibility()
                    //处理播放

                    findViewById<ImageView>(R.id.iv_vr).setOnClickListener {
                        // The video is downloaded first; the callback receives the local file and
                        // opens the player with the cover URL and the file's Uri.
                        this@BusinessHouseDetailsActivity.downloadVideo(currPagerMaxPics[position].videoUrl, {
                            val intent =
                                Intent(TUIKit.getAppContext(), VideoViewActivity::class.java)
                            intent.putExtra("camera_image_path", currPagerMaxPics[position].url)
                            intent.putExtra("camera_video_path", Uri.parse(it.path))
                            // Starting an activity from the application context rather than from
                            // an activity requires FLAG_ACTIVITY_NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            TUIKit.getAppContext().startActivity(intent)
                        })

                    }

                } else {
                    findViewById<ImageView>(R.id.iv_vr).setImageResource(R.mipmap.ic_vr)
                    findViewById<ImageView>(R.id.iv_vr).toGone()
                }
                findViewById<TextView>(R.id.tv_pager).text =
                    (position + 1).toString() add "/" add currPagerMaxPics.size.toString()
            }

        })

        findViewById<ImageView>(R.id.titlebar_iv_left).setOnClickListener { finish() }
        // Posts a type-change event with value 1 before opening MainActivity.
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this)
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            // The title and price text are read from the views at tap time, so the shared text
            // matches what initViews displayed for this dataType.
            AppShareManager.shareWXWebpage(
                findViewById<TextView>(R.id.tv_title).text.toString() + "·" + houseBean.floorType.toString() + " · " + findViewById<TextView>(
                    R.id.tv_sale_price
                ).text,
                ""
                        add houseBean.floorArea.toString() add "m²" + " · " add houseBean.houseOrientation,
                "http://h5.house-share.example/#/officebuilding?id=" + houseBean.id)
        }

        findViewById<TextView>(R.id.tv_ruzhuqiye).text =
            Html.fromHtml("入驻企业 <font color=" + resources.getColor(
                R.color.color_333333
            ) + ">" + houseBean.loupanSettledEnterprise + "</font>")
        findViewById<TextView>(R.id.tv_loupan).text =
            Html.fromHtml("所属楼盘 <font color=" + resources.getColor(
                R.color.color_ff8a32
            ) + ">" + houseBean.loupanName + "</font>")

        // The star's selected state stands for "followed". When it is selected, a tap sends
        // cancel; otherwise it sends addRecord, both with the same id and type code. The toast is
        // chosen from the state before the flip, and the state flips only on a successful reply,
        // so a failed request leaves the star as it was. Nothing happens unless AppUtils.isLogin
        // passes.
        findViewById<ImageView>(R.id.iv_start).setOnClickListener {
            if (AppUtils.isLogin(this, true)) {
                execute({
                    if (findViewById<ImageView>(R.id.iv_start).isSelected)
                        getData(UserService::class.java).cancel(houseBean.id.toString(), "5").io()
                    else
                        getData(UserService::class.java).addRecord(houseBean.id.toString(), "5").io()

                }, {
                    if (it.isSuccess) {
                        if (findViewById<ImageView>(R.id.iv_start).isSelected)
                            toast("取消关注")
                        else
                            toast("关注成功")

                        findViewById<ImageView>(R.id.iv_start).isSelected =
                            !findViewById<ImageView>(R.id.iv_start).isSelected
                    }
                })
            }
        }
    }


    /**
     * Starts four independent requests whose replies can arrive in any order. Each reply touches
     * only its own views or list, except the indoor picture reply, which also builds the tabs.
     */
    override fun loadData() {
        execute({
            getData(HouseService::class.java).queryOfficeDetail(houseBean.id.toString())
        }, {
            if (it.isSuccess) {
                // A followFlag of "1" marks the listing as already followed, which sets the
                // starting state for the toggle logic on iv_start.
                findViewById<ImageView>(R.id.iv_start).isSelected = it.data.followFlag == "1"
                // The address row becomes clickable only after the detail request succeeds. It
                // passes coordY before coordX, together with the address taken from the intent
                // bean rather than from the reply.
                findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
                    HouseAddressActivity.start(
                        this,
                        this.houseBean.address,
                        this.houseBean.coordY.toDouble(),
                        this.houseBean.coordX.toDouble()
                    )
                }
            }
        })

        execute({
            getData(HouseService::class.java).getOfficeHouseAgentUser(houseBean.id).io()
        }, {
            if (it.isSuccess) {
                // These listeners capture the agent from this reply, so chat and call use the
                // agent returned here. Before success, this screen attaches no listener to these
                // views.
                findViewById<TextView>(R.id.tv_advisory).setOnClickListener { _ ->
                    ChatActivity.start(
                        this@BusinessHouseDetailsActivity,
                        it.data.agentId,
                        it.data.userName
                    )
                }
                findViewById<TextView>(R.id.tv_an_name).text = it.data.userName
                findViewById<ImageView>(R.id.iv_heard)
                    .loadRadiusImage(it.data.headImg, 90f)
                findViewById<TextView>(R.id.tv_phone).setOnClickListener { _ ->
                    callPhone(it.data.mobile)
                }
            }
        })

        getData(HouseService::class.java).getOfficeImageList(
            houseBean.id,
            "0"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<MutableList<BannerBean>>>() {
                // Indoor pictures are appended without clearing, so they follow the main image
                // added in initViews. Tabs are built only on success, and errors are ignored, so
                // on failure initTab never runs.
                override fun onSuccess(t: BaseModel<MutableList<BannerBean>>) {
                    if (t.isSuccess) {
                        houseRoomInPics.addAll(t.data)
                        initTab()
                    }
                }

                override fun onError(t: Throwable) {

                }
            })

        getData(HouseService::class.java).getOfficeImageList(
            houseBean.id,
            "2"
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<MutableList<BannerBean>>>() {
                override fun onSuccess(t: BaseModel<MutableList<BannerBean>>) {
                    if (t.isSuccess) {
                        // Outdoor pictures replace the list contents. The tab click checks the
                        // list's size at tap time, so a reply that arrives late is still picked
                        // up.
                        houseRoomOutPics.clear()
                        houseRoomOutPics.addAll(t.data)
                    }
                }

                override fun onError(t: Throwable) {

                }
            })
    }


    /**
     * Collects the TextView children of ll_tab and dispatches their clicks by label text. A tab
     * whose list is empty shows a toast and returns before the highlight loop, so the previous tab
     * stays highlighted. After wiring, the indoor tab is highlighted and its pictures are loaded,
     * which sets the initial banner state.
     */
    private fun initTab() {
        val tabItem = mutableListOf<TextView>()
        findViewById<LinearLayout>(R.id.ll_tab).toVisibility()

        findViewById<LinearLayout>(R.id.ll_tab).forEach {
            if (it is TextView) {
                tabItem.add(it)
            }
        }
        tabItem.forEach {
            it.setOnClickListener { view ->
                when ((view as TextView).text) {
                    "室内" -> {
                        if (houseRoomInPics.size == 0) {
                            toast("暂时没有图片~")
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
                tabItem.forEach {
                    if (view == it) {
                        it.setBackgroundResource(R.mipmap.ic_home_tab_selector)

                    } else {
                        it.setBackgroundResource(0)
                    }
                }
            }
        }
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
     * Code 1 selects the indoor list and 2 the outdoor list; any other value does nothing. The
     * banner restarts with a 10-second delay only when the list has pictures, but the counter is
     * reset to "1/n" either way, for example "1/0" for an empty list.
     */
    private fun changeBanner(vId: Int) {
        when (vId) {
            1 -> {
                currPagerMaxPics = houseRoomInPics
                if (currPagerMaxPics.size > 0) {
                    findViewById<Banner>(R.id.banner).setImages(houseRoomInPics)
                        .setImageLoader(imageLoader).setDelayTime(10000).start()
                }
                findViewById<TextView>(R.id.tv_pager).text =
                    "1/" add currPagerMaxPics.size.toString()

            }
            2 -> {
                currPagerMaxPics = houseRoomOutPics
                if (currPagerMaxPics.size > 0) {
                    findViewById<Banner>(R.id.banner).setImages(houseRoomOutPics)
                        .setImageLoader(imageLoader).setDelayTime(10000).start()
                }
                findViewById<TextView>(R.id.tv_pager).text =
                    "1/" add currPagerMaxPics.size.toString()
            }
        }
    }

    override fun getLayout(): Int = R.layout.ac_business_details_layout
    override fun isFull(): Boolean = true
}
