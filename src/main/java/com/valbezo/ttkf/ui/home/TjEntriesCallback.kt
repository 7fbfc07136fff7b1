package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.toVisibility

/**
 * Refills the tj list only on success. The header count comes from the loaded list size.
 */
internal class TjEntriesCallback(private val activity: HouseDetailsActivity) : (BaseModel<List<HouseBean>>) -> Unit {

    override fun invoke(it: BaseModel<List<HouseBean>>) {
        if (it.isSuccess) {
            activity.getTJEntryData().clear()
            activity.getTJEntryData().addAll(it.data!!)
            activity.getTJEntriesAdapter().notifyDataSetChanged()
            activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源(" + activity.getTJEntryData().size + ")"
            // With an empty list the header loses its count, the empty view is used and no
            // listener is set.
            if (activity.getTJEntryData().size == 0) {
                activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源"
                activity.findViewById<TextView>(R.id.tv_tj_empty).toVisibility()
            } else {
                activity.findViewById<TextView>(R.id.tv_tj).text = "推荐房源(" + activity.getTJEntryData().size + ")"
                activity.findViewById<TextView>(R.id.tv_tj_more).setOnClickListener {
                    // Reads the first loaded entry's estateId when tapped, so the list must be
                    // non-empty then.
                    HouseListActivity.start(activity, (activity.getTJEntryData()[0] as HouseBean).estateId)
                }
            }
        }
    }
}
