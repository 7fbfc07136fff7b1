package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

/**
 * Refills the same-estate list only on success; a failed response leaves the list, the adapter and
 * the header untouched.
 */
internal class HouseEntriesCallback(private val activity: HouseDetailsActivity) : (BaseModel<List<HouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<HouseBean>>) {
        if (it.isSuccess) {
            activity.getHouseEntryData().clear()
            // Throws if a successful response has null data. Clearing first stops repeat calls
            // from piling up rows.
            activity.getHouseEntryData().addAll(it.data!!)
            activity.getHouseEntriesAdapter().notifyDataSetChanged()
            if (activity.getHouseEntryData().size == 0) {
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源"
                activity.findViewById<TextView>(R.id.tv_fy_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源(" + activity.getHouseEntryData().size + ")"
                activity.findViewById<TextView>(R.id.tv_fy_more).setOnClickListener {
                    // Reads the first entry's estateId when tapped, not when the listener is set.
                    HouseListActivity.start(activity, (activity.getHouseEntryData()[0] as HouseBean).estateId)
                }
            }
        }
    }
}
