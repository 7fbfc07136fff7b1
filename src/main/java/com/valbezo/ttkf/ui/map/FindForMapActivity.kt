/*
 * Shows a map search screen with two tabs, 二手房 and 租房, backed by FindForMapFragment instances
 * created with types 1 and 2 in a non-swipeable pager. Filter choices from the search bar are
 * merged into one shared request map and sent to the fragment of the current tab. Pressing back
 * first gives the search bar a chance to close its popup.
 */
package com.valbezo.ttkf.ui.map

import androidx.fragment.app.Fragment
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.widget.SearchDataView
import kotlinx.android.synthetic.main.ac_find_for_map_layout.*

/**
 * 地图找房 主界面
 */
class FindForMapActivity : BaseActivity() {

    // Tab titles, kept index-aligned with fragments because the adapter pairs them by position.
    private val mTab = ArrayList<String>()

    private val fragments = ArrayList<Fragment>()

    private val adapter by lazy {
        PagerAdapter(supportFragmentManager, mTab, fragments)
    }

    // Accumulates filters across selections: putAll overwrites repeated keys, and keys are never
    // removed here.
    val requestMap = HashMap<String, Any>()

    override fun getLayout() = R.layout.ac_find_for_map_layout

    override fun initViews() {
        initTabData()
        iv_back.setOnClickListener { finish() }

        search_content.setDataList(arrayListOf("价格", "户型", "更多"))
        search_content.setSelectCallback(object : SearchDataView.onSelectCallback {
            override fun onSelectCallback(map: HashMap<String, Any>?) {
                map?.let {
                    requestMap.putAll(it)
                    // The cast holds because initTabData only ever adds FindForMapFragment
                    // instances.
                    val f = fragments[vp_fh.currentItem] as FindForMapFragment
                    f.getMapData(requestMap)
                }
            }
        })
    }

    override fun loadData() {}

    override fun onBackPressedSupport() {
        // A true return means the search bar consumed the back press, so the activity stays open.
        if (search_content.clearViewInWindow()) return
        super.onBackPressedSupport()
    }

    private fun initTabData() {
        fh_tab.removeAllTabs()
        mTab.add("二手房")
        mTab.add("租房")
        fh_tab.addTab(fh_tab.newTab().setText("二手房"))
        fh_tab.addTab(fh_tab.newTab().setText("租房"))

        fragments.add(FindForMapFragment.newInstance(1))
        fragments.add(FindForMapFragment.newInstance(2))

        vp_fh.adapter = adapter
        fh_tab.setupWithViewPager(vp_fh)

        // Swiping is disabled, so switching tabs happens only through the tab bar.
        vp_fh.setScrollable(false)
    }

}
