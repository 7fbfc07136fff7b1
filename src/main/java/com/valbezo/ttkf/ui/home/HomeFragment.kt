/*
 * Home screen fragment that lays out five lists, a city picker and several shortcut links, then
 * fills the lists from network calls once its view is created. initView gives each RecyclerView an
 * adapter that a factory builds lazily from this fragment, and those adapters read the public
 * lists held here. The loadData callbacks clear and refill those same lists and then notify the
 * matching adapter, so the lists are state shared between the loaders and the adapters. The region
 * picker is a single RegionView that is added to and removed from rl_content, and the back key
 * closes it before anything else.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.io
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.HomeEntry
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.NewsBean
import com.valbezo.ttkf.bean.RegionManager
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.network.api.NewsService
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.home.view.RegionView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fg_home_layout.*

class HomeFragment :BaseFragment(){

    // Read from the RegionManager on first access; if it is empty, showRegionView shows an error
    // toast and never opens the picker.
    private val regionList:ArrayList<SelectBean> by lazy {
        regionManager.homeRegion
    }

    // First access must happen while the fragment is attached, because activity!! is dereferenced
    // to get the application context.
    private val regionManager by lazy {
        RegionManager.alloc(activity!!.applicationContext)
    }

    // Built once and reused; each call to showRegionView passes the region list to it again.
    private val regionView by lazy {
        RegionView(activity!!)
    }

    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun getLayout() = R.layout.fg_home_layout

    //顶部入口数据
    val entries by lazy{initEntry()}
    //item入口数据
    val itemEntries by lazy{initItemEntry()}
    // Refilled by the loadData callbacks and read by the adapters; each refill clears the list
    // first, so a repeated load replaces the entries instead of appending to them.
    val newsEntries = ArrayList<NewsBean>()
    val discountEntries = ArrayList<NewHouseBean>()
    val likeEntries = ArrayList<BaseHouseBean>()
    //新闻参数
    private val newsParams by lazy {
        HomeFragmentNewsParams()
    }
    //当前标签
    var currTab = "二手房"

    override fun setImmersionBar(immersionBar: ImmersionBar) {
    }


    override fun initView() {
        rl_search.topMargin()
        regionView.init()
        // Three columns, so the six top entries fill two full rows.
        rv_entry.layoutManager = GridLayoutManager(activity!!,3,RecyclerView.VERTICAL,false)
        rv_entry.adapter = entryAdapter

        // Four columns, so the seven item entries take two rows, with three entries in the second.
        rv_item_entry.layoutManager = GridLayoutManager(activity!!,4,RecyclerView.VERTICAL,false)
        rv_item_entry.adapter = itemEntryAdapter

        rv_news.layoutManager = LinearLayoutManager(activity!!)
        rv_news.adapter = newsAdapter

        rv_discount.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        rv_discount.adapter = discountAdapter

        // Nested scrolling is off so this list moves with its scrolling parent instead of
        // scrolling on its own.
        rv_like.isNestedScrollingEnabled = false
        rv_like.layoutManager = LinearLayoutManager(activity!!)
        rv_like.adapter = likeAdapter

        // Shows the saved current city; the picker's click handler in showRegionView replaces the
        // text and saves the new city.
        tv_location.text = regionManager.currCity
        tv_location.setOnClickListener { showRegionView() }

        tv_search.setOnClickListener {
            startActivity(Intent(activity,SearchActivity::class.java))
        }

        setTabClick()

        rl_search.setShadowRadiusAndAlpha(5F)

        iv_adv_banner.setOnClickListener {
            HelperHouseActivity.start(activity!!)
        }

        rl_situation.setOnClickListener {
            activity!!.startActivity(QuotesActivity::class.java)
        }

        ic_baike.setOnClickListener {
            activity!!.startActivity(NewsListActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        hideSoftInput()
    }

    // Every child of ll_tab is collected before any listener is set, so each listener receives the
    // full tab list; a child that is not a TextView throws ClassCastException.
    private fun setTabClick() {
        val tabs = arrayListOf<TextView>()
        ll_tab.forEach {
            tabs.add(it as TextView)
        }
        ll_tab.forEach {
            it.setOnClickListener(HomeFragmentTabClickListener(this, tabs))
        }
        // The destination depends on the button's current text; text that matches none of the
        // three labels does nothing.
        tv_show_more.setOnClickListener {
            when (tv_show_more.text) {
                "查看全部二手房" -> {
                    HouseListActivity.start(activity!!)
                }
                "查看全部租房" -> {
                    RentHouseActivity.start(activity!!)
                }
                "查看全部新房" -> {
                    NewHouseActivity.start(activity!!)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    // The order here fixes each entry's position in the three-column grid.
    private fun initEntry() = ArrayList<HomeEntry>().apply {
        add(HomeEntry(R.mipmap.ic_home_entry_0,"二手房",HomeEntry.ER_SHOU))
        add(HomeEntry(R.mipmap.ic_home_entry_1,"租房",HomeEntry.ZU_FANG))
        add(HomeEntry(R.mipmap.ic_home_entry_2,"代理楼盘",HomeEntry.DAI_LI_LOU_PAN))
        add(HomeEntry(R.mipmap.ic_home_entry_3,"新房",HomeEntry.XIN_FANG))
        add(HomeEntry(R.mipmap.ic_home_entry_4,"商业楼房",HomeEntry.SHANG_YE_FANG_CHAN))
        add(HomeEntry(R.mipmap.ic_home_entry_5,"精装质保",HomeEntry.JING_ZHUANG_ZHI_BAO))
    }

    private val entryAdapter by lazy {
        EntryAdapterFactory(this@HomeFragment)()
    }

    private fun initItemEntry() = ArrayList<HomeEntry>().apply {
        add(HomeEntry(R.mipmap.ic_home_entry_6,"我要卖房",HomeEntry.WO_YAO_MAI_FANG))
        add(HomeEntry(R.mipmap.ic_home_entry_7,"我要出租",HomeEntry.WO_YAO_CHU_ZU))
        add(HomeEntry(R.mipmap.ic_home_entry_8,"小区介绍",HomeEntry.XIAO_QU_JIE_SHAO))
        add(HomeEntry(R.mipmap.ic_home_entry_9,"房产估价",HomeEntry.FANG_CHAN_GU_JIA))
        add(HomeEntry(R.mipmap.ic_home_entry_10,"地图找房",HomeEntry.DI_TU_ZHAO_FANG))
        add(HomeEntry(R.mipmap.ic_home_entry_11,"房贷计算",HomeEntry.FANG_DAI_JI_SUAN))
        add(HomeEntry(R.mipmap.ic_home_entry_12,"找经纪人",HomeEntry.ZHAO_JING_JI_REN))
    }

    private val itemEntryAdapter by lazy{
        ItemEntryAdapterFactory(this@HomeFragment)()
    }

    private val newsAdapter by lazy{
        HomeFragmentNewsAdapterFactory(this@HomeFragment)()
    }

    private val discountAdapter by lazy{
        DiscountAdapterFactory(this@HomeFragment)()
    }

    val likeAdapter by lazy {
        HomeFragmentLikeAdapterFactory(this@HomeFragment)()
    }

    // Returns true to consume the back press when the picker is open, so back closes the picker
    // instead of leaving the screen.
    override fun onBackPressedSupport(): Boolean {
        if(isRegionShowing()){
            closeRegionView()
            return true
        }
        return super.onBackPressedSupport()
    }

    // The showing check stops the same view from being added to rl_content a second time, which
    // Android rejects for a view that already has a parent; the new view is placed below
    // rl_search, full width, with 10dp margins on both sides.
    private fun showRegionView(){
        if(regionList.size == 0){
            toastError()
            return
        }
        if(isRegionShowing()){
            return
        }
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.BELOW, R.id.rl_search)
        params.leftMargin = 10F.dp2px()
        params.rightMargin = 10F.dp2px()
        regionView.show(regionList)
        rl_content.addView(regionView,params)
        // Reassigned on every show; a pick closes the picker, shows the chosen city and saves it
        // through the RegionManager.
        regionView.onItemClickListener = {
            closeRegionView()
            tv_location.text = it
            regionManager.saveCurrCity(it)
        }
    }

    private fun closeRegionView(){
        if(isRegionShowing()){
            rl_content.removeView(regionView)
        }
    }

    // Whether the picker is showing comes from whether rl_content holds it as a child, not from a
    // visibility flag.
    private fun isRegionShowing() = rl_content.indexOfChild(regionView) != -1

    // Starts five independent requests, so they can finish in any order; each result updates only
    // its own views or list.
    private fun loadData() {
        //广告
        getData(AdvertService::class.java).getAdvertList(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomeFragmentLoadDataSubscriber(this))

        // The query comes from the params object converted to a map; a failed request shows an
        // error toast, and a response that is not a success is ignored.
        getData(NewsService::class.java).getNewsList(newsParams.toMap())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleSubscriber<BaseModel<List<NewsBean>>>(){
                override fun onSuccess(t: BaseModel<List<NewsBean>>) {
                    if(t.isSuccess){
                        newsEntries.clear()
                        newsEntries.addAll(t.data)
                        newsAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(t: Throwable?) {
                    toastError()
                }
            })
        //行情信息
        execute({
            // On success, the first text view shows the listed unit price, and the second joins
            // the month-over-month flag with the rate through the add extension.
            getData(HouseService::class.java).queryCurMonthReport().io()
        }, {
                if(it.isSuccess){
                    tv_content_1.text = it.data!!.guapaiUnitPrice.toString()
                    tv_content_2.text = it.data.lastMonthCompareFlag.add(it.data!!.lastMonthCompareRate)
                }
            })
        //猜你喜欢
        val map = HashMap<String,Any>()
        // memberId is sent only for a logged-in user who is not an agent; anyone else gets an
        // empty map.
        if(AppUtils.isLogin() && !AccountManager.alloc().getUserInfo().isAgent){
            map["memberId"] = AccountManager.alloc().getUserInfo().member.id
        }
        execute({
            getData(HouseService::class.java).guessList(map).io()
        }, {
            if(it.isSuccess){
                likeEntries.clear()
                likeEntries.addAll(it.data!!)
                likeAdapter.notifyDataSetChanged()
            }
        })


        // The recommended list fills discountEntries, which the horizontal rv_discount displays.
        execute({
            getData(HouseService::class.java).recommonList().io()
        }, {
            if(it.isSuccess){
                discountEntries.clear()
                discountEntries.addAll(it.data!!)
                discountAdapter.notifyDataSetChanged()
            }
        })
    }

}
