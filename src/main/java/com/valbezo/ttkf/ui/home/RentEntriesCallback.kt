/*
 * Applies a paged rental-listing result to the estate screen. On success it replaces rentEntryData
 * with the page's items and refreshes rentEntriesAdapter. It then sets the rental title with
 * either the empty hint or a "more" link, based on how many items arrived.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.base.BasePageModel
import com.valbezo.ttkf.toVisibility

class RentEntriesCallback(private val activity: AreaDetailsActivity) :
        Function1<BaseModel<BasePageModel<RentHouseBean>>, Unit> {


    override fun invoke(response: BaseModel<BasePageModel<RentHouseBean>>) {
        // A failed response leaves the list, adapter and title unchanged.
        if (response.isSuccess) {
            activity.rentEntryData.clear()
            activity.rentEntryData.addAll(response.data.list)
            activity.rentEntriesAdapter.notifyDataSetChanged()
            activity.findViewById<TextView>(R.id.tv_zf).text = "租房(".add(response.data.total).add(")")
            if (activity.rentEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_zf).text = "租房"
                activity.findViewById<TextView>(R.id.tv_zf_empty).toVisibility()

            } else {
                // The count is the size of the received page: 5 items give "租房(5)".
                activity.findViewById<TextView>(R.id.tv_zf).text = "租房(${activity.rentEntryData.size})"
                activity.findViewById<TextView>(R.id.tv_zf_more).setOnClickListener {
                    // The "more" link opens the rental list for the first entry's estateId, read
                    // when it is clicked.
                    RentHouseActivity.start(activity, (activity.rentEntryData[0] as RentHouseBean).estateId)
                }
            }
        }
    }
}
