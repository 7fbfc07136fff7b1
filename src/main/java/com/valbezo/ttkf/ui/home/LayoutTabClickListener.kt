package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.NewHouseLayoutBean
import kotlin.jvm.internal.Ref

class LayoutTabClickListener(private val bean: NewHouseLayoutBean,
                             private val activity: AreaDetailsActivity,
                             private val count: Ref.IntRef,
                             private val tabList: ArrayList<TextView>) : View.OnClickListener {


    /**
     * The click replaces the shown values with this bean's values. Only the clicked tab is
     * highlighted, and all others are reset.
     */
    override fun onClick(view: View) {
        activity.tabValueData.clear()
        activity.tabValueData.addAll(bean.value)
        activity.tabAdapter.notifyDataSetChanged()
        tabList.forEachIndexed { index, textView ->
            if (textView == view) {
                textView.setTextColor(activity.resources.getColor(R.color.color_ff8a32))
                // This skips only the current element, like continue, so the remaining tabs still
                // get reset.
                return@forEachIndexed
            } else {
                textView.setTextColor(activity.resources.getColor(R.color.color_333333))
            }
        }
    }


}
