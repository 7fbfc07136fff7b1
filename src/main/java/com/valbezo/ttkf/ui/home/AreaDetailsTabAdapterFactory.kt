/*
 * Builds a new SimpleAdapter on each call, over the activity's tabValueData. Each row inflates
 * holder_new_house_lo_layout and is filled by an AreaDetailsTabItemBinder tied to the same
 * activity.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean.ValueBean

class AreaDetailsTabAdapterFactory(private val activity: AreaDetailsActivity) : () -> SimpleAdapter<ValueBean>{

    override fun invoke(): SimpleAdapter<ValueBean> = SimpleAdapter.Builder<ValueBean>()
            .setDatas(activity.tabValueData)
            .setLayoutId(R.layout.holder_new_house_lo_layout)
            .bindView(AreaDetailsTabItemBinder(activity))
            .create()
}
