/*
 * Applies the recommended new-house response on the sale detail screen. A success replaces
 * newEntryData with the returned page, refreshes the adapter and sets the title, empty notice and
 * more link. A failed response changes nothing.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.base.BasePageModel
import com.valbezo.ttkf.toVisibility

internal class NewEntriesCallback(private val activity: HouseDetailsActivity) : (BaseModel<BasePageModel<HouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<BasePageModel<HouseBean>>) {
        if (it.isSuccess) {
            activity.newEntryData.clear()
            // Both data and its list are asserted non-null, so a successful response without them
            // throws.
            activity.newEntryData.addAll(it.data!!.list!!)
            activity.newEntriesAdapter.notifyDataSetChanged()
            if (activity.newEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_xf).text = "推荐新房"
                activity.findViewById<TextView>(R.id.tv_xf_empty).toVisibility()
            } else {
                // The count is the page's total, not the list size: 10 rows out of 25 reads
                // 推荐新房(25).
                activity.findViewById<TextView>(R.id.tv_xf).text = "推荐新房(" + it.data!!.total + ")"
                activity.findViewById<TextView>(R.id.tv_xf_more).setOnClickListener {
                    NewHouseActivity.start(activity, (activity.newEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }
}
