/*
 * Applies a loaded RentHouseBean list to RentHouseDetailsActivity's houseEntryData and
 * HouseEntriesAdapter. It then sets the tv_fy header and shows either tv_fy_empty or tv_fy_more;
 * failed results change nothing.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

internal class RentHouseDetailsHouseEntriesCallback(private val activity: RentHouseDetailsActivity) : (BaseModel<List<RentHouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<RentHouseBean>>) {
        if (it.isSuccess) {
            // Clear then addAll keeps the shared list equal to the latest response before the
            // adapter is told to redraw.
            activity.houseEntryData.clear()
            activity.houseEntryData.addAll(it.data!!)
            activity.HouseEntriesAdapter.notifyDataSetChanged()
            if (activity.houseEntryData.isEmpty()) {
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源"
                activity.findViewById<TextView>(R.id.tv_fy_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源(" + activity.houseEntryData.size + ")"
                activity.findViewById<TextView>(R.id.tv_fy_more).setOnClickListener {
                    // Opens HouseListActivity with the first entry's estateId, read when clicked.
                    HouseListActivity.start(activity, (activity.houseEntryData[0] as RentHouseBean).estateId)
                }
            }

        }
    }
}
