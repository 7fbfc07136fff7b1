/*
 * Builds the user profile screen: a header for the signed-in account, two four-column icon grids
 * and an ad banner. Each grid is a SimpleAdapter over a lazily built list of HomeEntry items. Its
 * click handler opens a screen, clears the image cache, dials a number, checks for updates or
 * shares. initView wires the views, draws the header from AccountManager and redraws it whenever
 * the login-success event arrives. onLazyInitView requests the banner ads, and the result is
 * applied on the main thread only while the fragment still has a view.
 */
package com.valbezo.ttkf.ui.mine

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.HomeEntry
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.checkVersion
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.loadImage
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.registerEvent
import com.valbezo.ttkf.getScreenWidth
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.home.AreaListActivity
import com.valbezo.ttkf.ui.home.ValuationActivity
import com.valbezo.ttkf.utils.AppShareManager
import com.valbezo.ttkf.utils.GlideCacheUtil
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.youth.banner.Banner
import io.reactivex.android.schedulers.AndroidSchedulers
import org.raphets.roundimageview.RoundImageView

class MineFragment : BaseFragment() {

    /**
     * Built on first access by initItemEntry; the item adapter takes this list as its data.
     */
    val itemEntries: ArrayList<HomeEntry> by lazy {
        initItemEntry()
    }

    /**
     * Built on first access by initServiceEntry and given to the service adapter as its data.
     */
    val serviceEntries: ArrayList<HomeEntry> by lazy {
        initServiceEntry()
    }

    /**
     * Adapter for the top grid of four actions; it is only created when initView assigns it to
     * rv_entry.
     */
    private val itemEntryAdapter by lazy {
        // Each cell is a quarter of the screen width less 20dp. For example, if getScreenWidth()
        // is 1080 and 20f.dp2px() is 60, each cell is (1080 - 60) / 4 = 255 wide.
        SimpleAdapter.Builder<HomeEntry>()
            .setLayoutId(R.layout.holder_home_item_entry)
            .setDatas(itemEntries)
            .bindView { holder, item ->
                holder.itemView.layoutParams.width = (getScreenWidth() - 20f.dp2px()) / 4
                holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.icon)
                holder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
                holder.itemView.setOnClickListener {
                    // Dispatches on the label text, so a label changed in initItemEntry must be
                    // changed here too, or its tap does nothing. Rent and sell first call
                    // AppUtils.isLogin with true, while the other two open with no login check.
                    when (item.dec) {
                        "小区介绍" -> activity!!.startActivity(AreaListActivity::class.java)
                        "房产估价" -> activity!!.startActivity(ValuationActivity::class.java)
                        "我要出租" -> {
                            if (AppUtils.isLogin(activity!!, true)) {
                                // The rent screen opens only when isLogin returns true.
                                startActivity(Intent(activity, RentHouseActivity::class.java))
                            }
                        }
                        "我要卖房" -> {
                            if (AppUtils.isLogin(activity!!, true)) {
                                startActivity(Intent(activity, SaleHouseActivity::class.java))
                            }
                        }
                    }
                }
            }.create()
    }

    /**
     * Adapter for the service grid; it uses the same layout and cell width rule as the item grid
     * but sets the label colour to color_666666.
     */
    private val serviceAdapter by lazy {
        SimpleAdapter.Builder<HomeEntry>()
            .setLayoutId(R.layout.holder_home_item_entry)
            .setDatas(serviceEntries)
            .bindView { holder, item ->
                holder.itemView.layoutParams.width = (getScreenWidth() - 20f.dp2px()) / 4
                holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.icon)
                holder.itemView.findViewById<TextView>(R.id.tv_dec).text = item.dec
                holder.itemView.findViewById<TextView>(R.id.tv_dec)
                    .setTextColor(this@MineFragment.activity!!.resources.getColor(R.color.color_666666))
                holder.itemView.setOnClickListener {
                    // Unlike the item grid, this dispatch uses the position constant, so labels
                    // can change freely. A constant with no branch here does nothing on tap.
                    when (item.position) {
                        HomeEntry.GUAN_YU_WO_MEN -> {
                            activity!!.startActivity(AboutWe::class.java)
                        }
                        HomeEntry.QING_LI_HUAN_CUN -> {
                            // Clears Glide's image cache through GlideCacheUtil, then confirms
                            // with a toast.
                            GlideCacheUtil.getInstance().clearImageAllCache(activity)
                            toast("已清理!")
                        }
                        HomeEntry.KE_FU_DIAN_HUA -> {
                            callPhone("0100-5550100");
                        }
                        HomeEntry.BAN_BEN_GENG_XIN -> {
                            checkVersion()
                        }
                        HomeEntry.YI_JIAN_FAN_KUI -> {
                            if (AppUtils.isLogin(activity!!, true)) {
                                // Feedback opens only when isLogin reports a logged-in user.
                                FeedbackActivity.start(activity!!)
                            }
                        }
                        HomeEntry.LIU_LAN_JI_LU -> {
                            activity!!.startActivity(RecordActivity::class.java)
                        }
                        HomeEntry.FEN_XIANG_WO_MEN -> {
                            // Passes a fixed title and description to
                            // AppShareManager.shareWXWebpage.
                            AppShareManager.shareWXWebpage("天天购房App", "淘海量房源，筑幸福之家！邵阳首家本土线上购房App")
                        }
                    }
                }
            }.create()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The banner request starts here, separate from the view wiring in initView.
        loadData()
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_user_info_title).topMargin()
        // Four columns: the item grid's four entries fill one row, and the service grid's seven
        // fill a row of four and a row of three.
        requireView().findViewById<RecyclerView>(R.id.rv_entry).layoutManager =
            GridLayoutManager(activity!!, 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_entry).adapter = itemEntryAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_service).layoutManager =
            GridLayoutManager(activity!!, 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_service).adapter = serviceAdapter


        requireView().findViewById<LinearLayout>(R.id.ll_set).setOnClickListener {
            if (AppUtils.isLogin(activity)) {
                // Settings opens only when isLogin returns true.
                activity!!.startActivity(SettingActivity::class.java)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_editor).setOnClickListener {
            if (AppUtils.isLogin(activity, true)) {
                activity!!.startActivity(EditorActivity::class.java)
            }
        }
        // Taps on the avatar or the name only call AppUtils.isLogin; nothing else happens here.
        requireView().findViewById<RoundImageView>(R.id.iv_user_icon).setOnClickListener {
            AppUtils.isLogin(activity)
        }

        requireView().findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
            AppUtils.isLogin(activity)
        }
        // Draws the header once now; the event handler below redraws it after each login success.
        updateView()
        requireView().findViewById<QMUIRelativeLayout>(R.id.shaow).setShadowRadiusAndAlpha()

        "BUS_KEY_LOGIN_SUCCESS".registerEvent(activity!!, String::class.java) {
            // Runs on each BUS_KEY_LOGIN_SUCCESS event so the header shows the account that just
            // logged in.
            updateView()
        }
    }

    /**
     * Fills the header from AccountManager. A stored user gives nickname and avatar, and no user
     * gives the login prompt text and the default icon.
     */
    private fun updateView() {
        val userInfo = AccountManager.alloc().userInfo
        if (userInfo != null) {
            requireView().findViewById<TextView>(R.id.tv_user_name).text = userInfo.nickname
            // With a null headImg the avatar is not touched, so an image set earlier stays on
            // screen.
            userInfo.headImg?.let { headImg -> requireView().findViewById<RoundImageView>(R.id.iv_user_icon).loadImage(headImg) }
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_name).text = "点击登录"
            requireView().findViewById<RoundImageView>(R.id.iv_user_icon)
                .setImageResource(R.mipmap.ic_def_user)
        }
    }

    private fun loadData() {
        // Results are moved to the main thread because the banner they update is a view.
        getData(AdvertService::class.java).getAdvertList(6)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<HomeBannerBean>>>() {
                override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
                    // A response that is not marked successful, or that comes after the view is
                    // gone, leaves the banner untouched.
                    if (t.isSuccess && view != null) {
                        // A new MyGlideImageLoader is made for each successful response and handed
                        // to the banner with the data list.
                        val imageLoader = MyGlideImageLoader()
                        // The banner takes the response data as its images and changes page every
                        // 5000 ms.
                        requireView().findViewById<Banner>(R.id.bn_banner)
                            .setImages(t.data)//设置图片资源
                            .setImageLoader(imageLoader)//设置图片加载器
                            .setDelayTime(5000)
                            .start()
                    }
                }

                override fun onError(t: Throwable) {
                }
            })
    }


    /**
     * Entries are added in display order, so the grid shows them left to right in this order.
     */
    private fun initItemEntry(): ArrayList<HomeEntry> {
        val arrayList = ArrayList<HomeEntry>()
        arrayList.add(HomeEntry(R.mipmap.ic_home_entry_6, "我要卖房", HomeEntry.WO_YAO_MAI_FANG))
        arrayList.add(HomeEntry(R.mipmap.ic_home_entry_7, "我要出租", HomeEntry.WO_YAO_CHU_ZU))
        arrayList.add(HomeEntry(R.mipmap.ic_home_entry_8, "小区介绍", HomeEntry.XIAO_QU_JIE_SHAO))
        arrayList.add(HomeEntry(R.mipmap.ic_home_entry_9, "房产估价", HomeEntry.FANG_CHAN_GU_JIA))
        return arrayList
    }


    /**
     * Seven entries in display order; with four columns the last three wrap to a second row.
     */
    private fun initServiceEntry(): ArrayList<HomeEntry> {
        val arrayList = ArrayList<HomeEntry>()
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_0, "关于我们", HomeEntry.GUAN_YU_WO_MEN))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_2, "客服电话", HomeEntry.KE_FU_DIAN_HUA))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_3, "意见反馈", HomeEntry.YI_JIAN_FAN_KUI))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_5, "清理缓存", HomeEntry.QING_LI_HUAN_CUN))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_6, "版本更新", HomeEntry.BAN_BEN_GENG_XIN))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_7, "浏览记录", HomeEntry.LIU_LAN_JI_LU))
        arrayList.add(HomeEntry(R.mipmap.ic_info_entry_4, "分享我们", HomeEntry.FEN_XIANG_WO_MEN))

        return arrayList
    }

    override fun getLayout() = R.layout.fg_user_info

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }
}
