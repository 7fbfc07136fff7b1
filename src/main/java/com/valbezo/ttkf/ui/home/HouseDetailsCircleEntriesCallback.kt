/*
 * Applies a loaded HouseBean list to HouseDetailsActivity. On success it replaces the shared
 * circleEntryData contents and refreshes circleEntriesAdapter. It then updates the tv_sq header
 * and either the empty view or the more link. A failed result changes nothing.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

internal class HouseDetailsCircleEntriesCallback(private val activity: HouseDetailsActivity) : (BaseModel<List<HouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<HouseBean>>) {
        if (it.isSuccess) {
            // Clearing before addAll makes the list hold only this response, so repeated results
            // never pile up before the adapter redraws.
            activity.circleEntryData.clear()
            activity.circleEntryData.addAll(it.data!!)
            activity.circleEntriesAdapter.notifyDataSetChanged()
            if (activity.circleEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_sq).text = "同商圈在售房源"
                activity.findViewById<TextView>(R.id.tv_sq_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_sq).text = "同商圈在售房源(" + activity.circleEntryData.size + ")"
                activity.findViewById<TextView>(R.id.tv_sq_more).setOnClickListener {
                    // The click reads the first entry at click time, so it uses the list that the
                    // latest successful result left.
                    HouseListActivity.start(activity, (activity.circleEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }
}
