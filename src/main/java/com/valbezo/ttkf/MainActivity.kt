/*
 * Hosts five tab fragments in one container and switches between them from a bottom bar. A fresh
 * start builds the fragments and loads them all as roots. A recreated activity looks the existing
 * ones up by class instead, so mFragments is always filled before initView wires the bar.
 * Selecting a tab shows that slot's fragment and hides the previous one by index, so the tab order
 * in initView must match the array slots. A bus event carrying an Int can also select a tab.
 */
package com.valbezo.ttkf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.base.BaseSupportActivity
import com.valbezo.ttkf.ui.home.HomeFragment
import com.valbezo.ttkf.ui.message.MessageFragment
import com.valbezo.ttkf.ui.mine.MineFragment
import com.valbezo.ttkf.ui.recommend.RecommendFragment
import com.valbezo.ttkf.ui.start.StartFragment
import com.valbezo.ttkf.widget.bottombar.BottomBar
import com.valbezo.ttkf.widget.bottombar.BottomBarTab
import kotlinx.android.synthetic.main.activity_main.*
import me.yokeyword.fragmentation.SupportFragment

class MainActivity : BaseSupportActivity() {

    /**
     * One slot per tab, indexed by FIRST to FIFTH; the size of 5 must equal the number of tabs
     * added in initView.
     */
    private val mFragments = arrayOfNulls<BaseFragment>(5)
    private val FIRST = 0
    private val SECOND = 1
    private val THIRD = 2
    private val FOURTH = 3
    private val FIFTH = 4

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager has already restored the fragments, so they are
        // fetched by class rather than created again, which would stack duplicates in the
        // container.
        if (savedInstanceState == null) {
            mFragments[FIRST] = HomeFragment.newInstance()
            mFragments[SECOND] = MessageFragment.newInstance()
            mFragments[THIRD] = StartFragment.newInstance()
            mFragments[FOURTH] = RecommendFragment.newInstance()
            mFragments[FIFTH] = MineFragment.newInstance()
            // FIRST is the index shown at start; the other four are added but kept hidden until
            // their tab is chosen.
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST,
                    mFragments[FIRST] as SupportFragment,
                    mFragments[SECOND] as SupportFragment,
                    mFragments[THIRD] as SupportFragment,
                    mFragments[FOURTH] as SupportFragment,
                    mFragments[FIFTH] as SupportFragment)
        } else {
            mFragments[FIRST] = findFragment(HomeFragment::class.java)
            mFragments[SECOND] = findFragment(MessageFragment::class.java)
            mFragments[THIRD] = findFragment(StartFragment::class.java)
            mFragments[FOURTH] = findFragment(RecommendFragment::class.java)
            mFragments[FIFTH] = findFragment(MineFragment::class.java)
        }
        initView()
        // The event value is passed on unchanged as a tab position, so it has to lie between 0 and
        // 4.
        BusKey.BUS_KEY_CHANGE_TYPE.registerEvent(this, Int::class.java) {
            bottomBar.setCurrentItem(it)
        }
        checkVersion(false)
    }

    override fun isFull(): Boolean = true

    private fun initView() {
        bottomBar.addItem(BottomBarTab(this, R.drawable.selector_home_tab, "首页"))
                .addItem(BottomBarTab(this, R.drawable.selector_message_tab, "消息"))
                .addItem(BottomBarTab(this, R.drawable.selector_start_tab, "关注"))
                .addItem(BottomBarTab(this, R.drawable.selector_recommend_tab, "推荐"))
                .addItem(BottomBarTab(this, R.drawable.selector_mine_tab, "我的"))
        bottomBar.setOnTabSelectedListener(onTabSelectedListener)
        // Index 0 matches the FIRST fragment that loadMultipleRootFragment shows.
        bottomBar.setCurrentItem(0)
    }

    /**
     * Property initializers run when the activity is constructed, before onCreate, so this
     * listener already exists when initView registers it even though it is declared below.
     */
    private val onTabSelectedListener = object : BottomBar.OnTabSelectedListener {
        override fun onTabSelected(position: Int, prePosition: Int) {
            // Both positions index mFragments directly. For example, going from tab 0 to tab 3
            // shows mFragments[3] and hides mFragments[0].
            showHideFragment(mFragments[position] as SupportFragment, mFragments[prePosition] as SupportFragment)
        }

        override fun onTabUnselected(position: Int) {}
        override fun onTabReselected(position: Int) {}
    }
}
