/*
 * Handles the second-hand tab's response. On success it swaps likeEntries for the returned houses
 * and refreshes likeAdapter, and any unsuccessful model leaves the current list shown.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel

internal class HomeFragmentSecondHandTabCallback(private val listener:HomeFragmentTabClickListener,private val view: View) : Function1<BaseModel<List<HouseBean>>, Unit> {
    override fun invoke(model: BaseModel<List<HouseBean>>) {
        if (model.isSuccess){
            listener.fragment.likeEntries.clear()
            listener.fragment.likeEntries.addAll(model.data!!)
            listener.fragment.likeAdapter.notifyDataSetChanged()
        }
    }
}
