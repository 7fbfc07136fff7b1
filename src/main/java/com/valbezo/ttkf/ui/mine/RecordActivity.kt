/*
 * Shows a browsing-record screen with three tabs, each paged by a RecordChildFragment that carries
 * a type code, all linked through a ViewPager and TabLayout. The toolbar's right button asks for
 * confirmation, then calls clearRecord for the visible page's type and refreshes that page if the
 * call succeeds. initViews fills both lists before the ViewPager first reads the adapter.
 */
package com.valbezo.ttkf.ui.mine

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

class RecordActivity : BaseToolbarActivity() {

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("浏览记录")
        titleBuilder.setLeftOnClickListener(View.OnClickListener { finish() })
        titleBuilder.tvRight.toVisibility()
        titleBuilder.setRightText("清空")
        titleBuilder.setRightOnClickListener(View.OnClickListener { clear() })
    }

    override fun getLayout(): Int {
        return R.layout.ac_record_layout
    }

    private val mTab = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()

    /**
     * Built lazily, so it is first created in initViews, after both lists are filled.
     */
    val adapter by lazy {
        PagerAdapter(supportFragmentManager, mTab, fragments)
    }

    override fun initViews() {
        mTab.apply {
            add("二手房")
            add("租房")
            add("新房")
        }

        // Tab index picks the fragment type, e.g. index 2 ("新房") gives type 4, not 3.
        mTab.forEachIndexed { index, _ ->
            when (index) {
                0 -> fragments.add(RecordChildFragment.newInstance(type = 1))
                1 -> fragments.add(RecordChildFragment.newInstance(type = 2))
                2 -> fragments.add(RecordChildFragment.newInstance(type = 4))
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.record_viewPager)
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tb_tab).setupWithViewPager(findViewById(R.id.record_viewPager))
    }

    private fun clear() {
        getDialogPool().simpleCenterTipsDialog("确认清空吗？") {
            val viewPager = findViewById<ViewPager>(R.id.record_viewPager)
            // The cast holds because every page added in initViews is a RecordChildFragment.
            val currFragment = adapter.getItem(viewPager.currentItem) as RecordChildFragment
            execute({
                getData(UserService::class.java).clearRecord(
                        businessType = currFragment.type.toString()
                ).io()
            }, {
                // Only a successful response refreshes the page, so a failed clear leaves the
                // shown list unchanged.
                if (it.isSuccess) {
                    currFragment.onRefresh()
                }
            }, true)
        }.show()
    }

    override fun loadData() {}
}
