/*
 * Builds a four-tab pager screen. initView fills a title list and a fragment list, then hands both
 * to PagerAdapter and links the tab bar to the ViewPager. The two lists must stay index-aligned,
 * so the fragment at position i belongs under title i.
 */
package com.valbezo.ttkf.ui.start

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.topMargin
import com.valbezo.ttkf.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fg_start_layout.*

class StartFragment : BaseFragment() {

    private val mTab = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    // Created lazily, so it is built only when initView assigns it, once childFragmentManager can
    // be used.
    private val adapter by lazy { PagerAdapter(childFragmentManager, mTab, fragments) }

    override fun initView() {
        tb_tab.topMargin()
        mTab.add("二手房")
        mTab.add("出租房")
        mTab.add("新房")
        mTab.add("商业办公")
        // Tab index maps to the code passed to the child: 0→1, 1→2, 2→4, 3→5, and 3 is skipped; a
        // fifth title would get no fragment.
        for (i in 0 until mTab.size) {
            when (i) {
                0 -> fragments.add(StartChildFragment.newInstance(1))
                1 -> fragments.add(StartChildFragment.newInstance(2))
                2 -> fragments.add(StartChildFragment.newInstance(4))
                3 -> fragments.add(StartChildFragment.newInstance(5))
            }
        }
        start_viewPager.adapter = adapter
        tb_tab.setupWithViewPager(start_viewPager)
    }

    override fun getLayout(): Int = R.layout.fg_start_layout

    // Left empty, so this screen applies no immersion bar settings of its own.
    override fun setImmersionBar(immersionBar: ImmersionBar) {
    }

    companion object {
        fun newInstance(): StartFragment = StartFragment()
    }

}
