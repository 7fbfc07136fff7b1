/*
 * Handles the rent tab's response. On success it clears the fragment's likeEntries, fills it with
 * the returned rental listings and notifies likeAdapter, and on failure it leaves everything
 * untouched.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel

internal class HomeFragmentRentHouseTabCallback(private val listener:HomeFragmentTabClickListener,private val view: View) : Function1<BaseModel<List<RentHouseBean>>, Unit> {
    override fun invoke(model: BaseModel<List<RentHouseBean>>) {
        if (model.isSuccess){
            listener.fragment.likeEntries.clear()
            listener.fragment.likeEntries.addAll(model.data!!)
            listener.fragment.likeAdapter.notifyDataSetChanged()
        }
    }
}
