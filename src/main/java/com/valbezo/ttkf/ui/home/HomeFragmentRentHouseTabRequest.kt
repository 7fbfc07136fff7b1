/*
 * Builds the rent tab's request: it gets a HouseService from the fragment, calls rentGuessList
 * with the caller's parameter map, and wraps the result with the project's io() extension.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.io
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.api.HouseService
import io.reactivex.Observable

internal class HomeFragmentRentHouseTabRequest(private val map:HashMap<String,Any>,private val listener:HomeFragmentTabClickListener,private val view: View) : Function0<Observable<BaseModel<List<RentHouseBean>>>> {
    override fun invoke() = listener.fragment.getData(HouseService::class.java).rentGuessList(map).io()
}
