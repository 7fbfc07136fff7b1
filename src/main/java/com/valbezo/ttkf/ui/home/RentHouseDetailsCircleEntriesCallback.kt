/*
 * Fills the same-circle list on the rent detail screen when its response succeeds. It replaces
 * circleEntryData, refreshes the adapter and sets the title, empty notice and more link. A failed
 * response changes nothing.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

internal class RentHouseDetailsCircleEntriesCallback(private val activity: RentHouseDetailsActivity) : (BaseModel<List<RentHouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<RentHouseBean>>) {
        if (it.isSuccess) {
            activity.circleEntryData.clear()
            // A successful response with null data throws here.
            activity.circleEntryData.addAll(it.data!!)
            activity.circleEntriesAdapter.notifyDataSetChanged()
            if (activity.circleEntryData.isEmpty()) {
                activity.findViewById<TextView>(R.id.tv_sq).text = "同商圈在售房源"
                activity.findViewById<TextView>(R.id.tv_sq_empty).toVisibility()
            } else {
                // Unlike the new-house section, the count is the list's own size: 4 rows give
                // 同商圈在售房源(4).
                activity.findViewById<TextView>(R.id.tv_sq).text = "同商圈在售房源(" + activity.circleEntryData.size + ")"
                activity.findViewById<TextView>(R.id.tv_sq_more).setOnClickListener {
                    // Index 0 is read on tap, using the first entry's estateId for the list
                    // screen.
                    HouseListActivity.start(activity, (activity.circleEntryData[0] as RentHouseBean).estateId)
                }
            }

        }
    }
}
