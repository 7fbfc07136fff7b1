/*
 * Wraps the house guessList request as a zero-argument function returning an Observable, built
 * from a parameter map and the fragment reached through the tab click listener.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.HouseService
import io.reactivex.Observable

internal class HomeFragmentTabRequest(
        private val map: HashMap<String, Any>,
        private val outer: HomeFragmentTabClickListener,
        private val view: View
) : () -> Observable<BaseModel<List<HouseBean>>> {
    /**
     * Each call builds a new request from the HouseService obtained through getData, passing map
     * with whatever entries it holds at call time, and applies the io() extension.
     */
    override fun invoke(): Observable<BaseModel<List<HouseBean>>> {
        return outer
                .fragment
                .getData(HouseService::class.java)
                .guessList(map)
                .io()
    }
}
