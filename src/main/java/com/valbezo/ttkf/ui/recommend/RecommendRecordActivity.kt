/*
 * Shows referral records in two tabs, recommended listings and recommended customers. Each tab is
 * a RecommendRecordListFragment created with type "0" or "1". loadData fills the title and
 * fragment lists, then attaches the adapter and links the tab bar to the pager. The static start
 * method opens this screen only for a logged-in user.
 */
package com.valbezo.ttkf.ui.recommend

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_recommend_record_layout.*

class RecommendRecordActivity : BaseToolbarActivity() {

    private val mTab = ArrayList<String>()

    private val fragments = ArrayList<Fragment>()

    // Lazy, so it is first created at the assignment in loadData, after mTab and fragments have
    // been filled.
    private val adapter by lazy {
        PagerAdapter(supportFragmentManager, mTab, fragments)
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("推荐记录").setLeftOnClickListener {
            finish()
        }
    }

    override fun initViews() {

    }

    override fun loadData() {
        mTab.add("推荐房源")
        mTab.add("推荐客户")
        dt_tab.addTab(dt_tab.newTab().setText("推荐房源"))
        dt_tab.addTab(dt_tab.newTab().setText("推荐客户"))
        fragments.add(RecommendRecordListFragment.newInstance("0"))
        fragments.add(RecommendRecordListFragment.newInstance("1"))
        vp_recommend.adapter = adapter
        dt_tab.setupWithViewPager(vp_recommend)
    }

    override fun getLayout() = R.layout.ac_recommend_record_layout

    companion object {
        fun start(context: Context) {
            if (AppUtils.isLogin(context)) {
                context.startActivity(Intent(context, RecommendRecordActivity::class.java))
            }
        }

    }
}
