/*
 * Handles clicks on one layout tab of the new-house details screen. It replaces the activity's
 * tabValueData with this tab's bean.value and redraws tabAdapter. It then colours the clicked tab
 * orange and every other tab in tabList dark grey.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.NewHouseLayoutBean

import kotlin.jvm.internal.Ref

internal class NewHouseDetailsLayoutTabClickListener(
    private val bean: NewHouseLayoutBean,
    private val activity: NewHouseDetailsActivity,
    private val count: Ref.IntRef,
    private val tabList: ArrayList<TextView>
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Clearing before addAll leaves the list holding only the chosen tab's values. The list is
        // changed in place, so notifyDataSetChanged is needed to refresh it.
        activity.tabValueData.clear()
        activity.tabValueData.addAll(bean.value)
        activity.tabAdapter.notifyDataSetChanged()
        tabList.forEach { view ->
            if (view == it) {
                view.setTextColor(activity.resources.getColor(R.color.color_ff8a32))
            } else {
                view.setTextColor(activity.resources.getColor(R.color.color_333333))
            }
        }
    }

}
