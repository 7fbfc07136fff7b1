/*
 * Switches the tab of a layout section. A click loads the clicked tab's bean values into the
 * activity's shared value list, refreshes the adapter that shows them, and recolors the tabs so
 * only the clicked one is highlighted.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import com.valbezo.ttkf.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * The private constructor takes the list and adapter directly, so the listener works the same way
 * for both screens.
 */
class LayoutTabClickListener private constructor(private val bean: NewHouseLayoutBean,
                             private val activity: BaseActivity,
                             private val tabValueData: ArrayList<NewHouseLayoutBean.ValueBean>,
                             private val tabAdapter: SimpleAdapter<NewHouseLayoutBean.ValueBean>,
                             private val count: Ref.IntRef,
                             private val tabList: ArrayList<TextView>) : View.OnClickListener {

    /**
     * Uses the estate screen's tabValueData and tabAdapter.
     */
    constructor(bean: NewHouseLayoutBean, activity: AreaDetailsActivity, count: Ref.IntRef, tabList: ArrayList<TextView>) :
            this(bean, activity, activity.tabValueData, activity.tabAdapter, count, tabList)

    /**
     * Uses the delegate house screen's tabValueData and tabAdapter.
     */
    constructor(bean: NewHouseLayoutBean, activity: DelegateHouseDetailsActivity, count: Ref.IntRef, tabList: ArrayList<TextView>) :
            this(bean, activity, activity.tabValueData, activity.tabAdapter, count, tabList)

    override fun onClick(view: View) {
        // Clearing before addAll replaces the previous tab's values instead of appending to them.
        tabValueData.clear()
        tabValueData.addAll(bean.value)
        tabAdapter.notifyDataSetChanged()
        // The clicked view is matched by equality against each tab. return@forEachIndexed only
        // ends the current iteration, so every other tab is still reset to the default color.
        tabList.forEachIndexed { index, textView ->
            if (textView == view) {
                textView.setTextColor(activity.resources.getColor(R.color.color_ff8a32))
                return@forEachIndexed
            } else {
                textView.setTextColor(activity.resources.getColor(R.color.color_333333))
            }
        }
    }


}
