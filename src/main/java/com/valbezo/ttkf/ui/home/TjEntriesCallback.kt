/*
 * Applies the recommended-listings response on the sale detail screen. A success replaces
 * TJEntryData, refreshes its adapter, then sets the title, empty notice and more link depending on
 * whether the list is empty. A failed response is ignored.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

internal class TjEntriesCallback(private val activity: HouseDetailsActivity) : (BaseModel<List<HouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<HouseBean>>) {
        if (it.isSuccess) {
            activity.TJEntryData.clear()
            // A successful response with null data throws here.
            activity.TJEntryData.addAll(it.data!!)
            activity.TJEntriesAdapter.notifyDataSetChanged()
            activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源(" + activity.TJEntryData.size + ")"
            // An empty list drops the count from the title and shows tv_tj_empty. Otherwise 6 rows
            // show 推荐房源(6).
            if (activity.TJEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源"
                activity.findViewById<TextView>(R.id.tv_tj_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源(" + activity.TJEntryData.size + ")"
                activity.findViewById<TextView>(R.id.tv_tj_more).setOnClickListener {
                    // The first entry is read when the link is tapped, so TJEntryData must still
                    // be non-empty then.
                    HouseListActivity.start(activity, (activity.TJEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }
}
