/*
 * Applies a second-hand listing result to whichever screen built this callback. The public
 * constructors leave exactly one activity reference non-null. invoke picks the overload from that
 * reference and casts the untyped result to the shape that screen expects. It then replaces the
 * screen's backing list, refreshes its adapter and sets the section title, with either the empty
 * hint or the "more" link.
 */
package com.valbezo.ttkf.ui.home

import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.base.BasePageModel
import com.valbezo.ttkf.toVisibility

/**
 * The estate screen gets its second-hand list as a page, the second-hand screen its same-estate
 * list as a plain list; the owner decides which.
 */
class HouseEntriesCallback private constructor(
        private val areaActivity: AreaDetailsActivity?,
        private val houseActivity: HouseDetailsActivity?
) : Function1<BaseModel<*>, Unit> {

    constructor(activity: AreaDetailsActivity) : this(activity, null)

    constructor(activity: HouseDetailsActivity) : this(null, activity)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: BaseModel<*>) {
        // The cast is unchecked because of erasure. A payload of the wrong shape throws
        // ClassCastException only later, when data is read as a page or as a list.
        if (areaActivity != null) invoke(areaActivity, result as BaseModel<BasePageModel<HouseBean>>)
        else invoke(houseActivity!!, result as BaseModel<List<HouseBean>>)
    }

    private fun invoke(activity: AreaDetailsActivity, response: BaseModel<BasePageModel<HouseBean>>) {
        // A failed result changes nothing, so the screen keeps whatever it showed before.
        if (response.isSuccess) {
            // The list is cleared first so that a repeated result replaces the rows instead of
            // adding duplicates.
            activity.sendEntryData.clear()
            activity.sendEntryData.addAll(response.data.list)
            activity.sendEntriesAdapter.notifyDataSetChanged()
            if (activity.sendEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_title_2).text = "二手房"
                activity.findViewById<TextView>(R.id.tv_es_house_empty).toVisibility()

            } else {
                // The count is the number of items received, not a server total: 10 items give
                // "二手房(10)".
                activity.findViewById<TextView>(R.id.tv_title_2).text = "二手房(${activity.sendEntryData.size})"
                activity.findViewById<TextView>(R.id.tv_es_more).setOnClickListener {
                    // The first entry's estateId is used for the whole list. It is read at click
                    // time, so it reflects the list as it is then.
                    HouseListActivity.start(activity, (activity.sendEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }

    private fun invoke(activity: HouseDetailsActivity, it: BaseModel<List<HouseBean>>) {
        if (it.isSuccess) {
            activity.houseEntryData.clear()
            // Unlike the paged branch, data is asserted non-null here, so a successful response
            // with null data throws NullPointerException.
            activity.houseEntryData.addAll(it.data!!)
            activity.houseEntriesAdapter.notifyDataSetChanged()
            if (activity.houseEntryData.size == 0) {
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源"
                activity.findViewById<TextView>(R.id.tv_fy_empty).toVisibility()
            } else {
                // For example, 4 entries give "同小区在售房源(4)".
                activity.findViewById<TextView>(R.id.tv_fy).text = "同小区在售房源(" + activity.houseEntryData.size + ")"
                activity.findViewById<TextView>(R.id.tv_fy_more).setOnClickListener {
                    HouseListActivity.start(activity, (activity.houseEntryData[0] as HouseBean).estateId)
                }
            }
        }
    }
}
