/*
 * Shows a recommendation screen with a two-tab pager and an advert banner. `initView` builds the
 * tabs and pages at once. `onLazyInitView` starts the banner request, whose result is applied on
 * the main thread. The tab titles in `mTab` and the pages in `fragments` are filled in the same
 * order and handed together to one `PagerAdapter`, so the title at each index labels the page at
 * that index.
 */
package com.valbezo.ttkf.ui.recommend

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.bean.HomeBannerBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.AdvertService
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.utils.MyGlideImageLoader
import com.valbezo.ttkf.widget.tab.DachshundTabLayout
import com.valbezo.ttkf.topMargin
import com.youth.banner.Banner
import io.reactivex.android.schedulers.AndroidSchedulers

class RecommendFragment : BaseFragment() {
    /**
     * Paired with `fragments` by index; both lists are filled only in `initTabData`.
     */
    private val mTab = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Lazy, so `childFragmentManager` is first read when `initTabData` sets the adapter on the
     * pager.
     */
    private val adapter by lazy {
        PagerAdapter(childFragmentManager,
                mTab, fragments)
    }

    companion object {
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    override fun initView() {
        view!!.findViewById<RelativeLayout>(R.id.rl_title).topMargin()
        initTabData()
        view!!.findViewById<TextView>(R.id.tv_record).setOnClickListener {
            RecommendRecordActivity.start(activity!!)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The banner request waits for lazy init instead of running in `initView`, so it starts
        // only when `BaseFragment` calls this.
        loadData()
    }

    private fun loadData() {
        // Asks for the advert list with the argument 4; the result is moved to the main thread
        // because it is applied to a view.
        getData(AdvertService::class.java)
                .getAdvertList(4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<List<HomeBannerBean>>>() {
                    override fun onSuccess(t: BaseModel<List<HomeBannerBean>>) {
                        // Only a successful response fills the banner. On any other response, on
                        // error, or once the view is gone, the banner keeps its current state.
                        if (t.isSuccess() && view != null) {
                            val myGlideImageLoader = MyGlideImageLoader()
                            myGlideImageLoader.setRadius(10)
                            view!!.findViewById<Banner>(R.id.bn_banner)
                                    .setImages(t.data)
                                    .setImageLoader(myGlideImageLoader)
                                    .setDelayTime(5000)
                                    .start()
                        }
                    }

                    override fun onError(t: Throwable) {

                    }

                })
    }

    private fun initTabData() {
        // Tabs already in the layout are removed first, so the tab bar holds only the two added
        // below.
        view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).removeAllTabs()
        mTab.add("推荐房源")
        mTab.add("推荐客户")
        view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).addTab(view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).
                newTab().setText("推荐房源"))
        view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).addTab(view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).
                newTab().setText("推荐客户"))
        // House first, then people, matching the order of the two titles added to `mTab` above.
        fragments.add(RecommendHouseFragment.newInstance())
        fragments.add(RecommendPeopleFragment.newInstance())
        view!!.findViewById<ViewPager>(R.id.vp_recommend).setAdapter(adapter)
        // Runs after the adapter is set, so the tab layout is linked to a pager that already has
        // both pages.
        view!!.findViewById<DachshundTabLayout>(R.id.dt_tab).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vp_recommend))
    }

    override fun getLayout(): Int {
        return R.layout.fg_recommend_layout
    }

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }
}
