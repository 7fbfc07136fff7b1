package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.base.BasePageModel
import com.valbezo.ttkf.toVisibility

class HouseEntriesCallback(private val activity: AreaDetailsActivity) :
        Function1<BaseModel<BasePageModel<HouseBean>>, Unit> {


    override fun invoke(response: BaseModel<BasePageModel<HouseBean>>) {
        // A failed response keeps the previous list and labels.
        if (response.isSuccess) {
            activity.sendEntryData.clear()
            activity.sendEntryData.addAll(response.data.list)
            activity.sendEntriesAdapter.notifyDataSetChanged()
            // An empty list shows the bare title and the empty hint. Otherwise the title carries
            // the loaded list size.
            if (activity.sendEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_title_2).text = "二手房"
                activity.findViewById<TextView>(R.id.tv_es_house_empty).toVisibility()

            } else {
                activity.findViewById<TextView>(R.id.tv_title_2).text = "二手房(${activity.sendEntryData.size})"
                activity.findViewById<TextView>(R.id.tv_es_more).setOnClickListener {
                    // The listener is only set when the list is non-empty, so index 0 exists.
                    HouseListActivity.start(activity, (activity.sendEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }
}
