/*
 * Applies a loaded RentHouseBean list to RentHouseDetailsActivity's newEntryData and refreshes
 * newEntriesAdapter. It then sets the tv_xf header; failed results leave everything unchanged.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

internal class NewEntriesLoadedHandler(private val activity: RentHouseDetailsActivity) : (BaseModel<List<RentHouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<RentHouseBean>>) {
        if (it.isSuccess) {
            activity.newEntryData.clear()
            activity.newEntryData.addAll(it.data!!)
            activity.newEntriesAdapter.notifyDataSetChanged()
            // An empty list keeps the bare title and shows tv_xf_empty. Otherwise the size is
            // appended, so three entries give the title followed by (3).
            if (activity.newEntryData.isEmpty()) {
                activity.findViewById<TextView>(R.id.tv_xf).text = "推荐新房"
                activity.findViewById<TextView>(R.id.tv_xf_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_xf).text = "推荐新房(" + activity.newEntryData.size + ")"
                // The more link opens NewHouseActivity for the first entry's estateId.
                activity.findViewById<TextView>(R.id.tv_xf_more).setOnClickListener {
                    NewHouseActivity.start(activity, (activity.newEntryData[0] as RentHouseBean).estateId)
                }
            }

        }
    }
}
