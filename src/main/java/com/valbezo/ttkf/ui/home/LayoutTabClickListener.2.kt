package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.NewHouseLayoutBean

import kotlin.jvm.internal.Ref

/**
 * Holds one layout tab's values, plus the shared tab list used to highlight the clicked tab.
 */
class LayoutTabClickListener(
    private val bean: NewHouseLayoutBean,
    private val activity: DelegateHouseDetailsActivity,
    private val count: Ref.IntRef,
    private val tabList: ArrayList<TextView>
) : View.OnClickListener {


    override fun onClick(v: View) {
        // Replaces the shared list with this tab's values before notifying, so the adapter never
        // mixes tabs.
        activity.tabValueData.clear()
        activity.tabValueData.addAll(bean.value)
        activity.tabAdapter.notifyDataSetChanged()
        tabList.forEach {
            if (it == v) {
                it.setTextColor(activity.resources.getColor(R.color.color_ff8a32))
            } else
                it.setTextColor(activity.resources.getColor(R.color.color_333333))
        }
    }
}
