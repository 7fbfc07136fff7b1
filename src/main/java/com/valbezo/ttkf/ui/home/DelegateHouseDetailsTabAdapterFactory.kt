/*
 * Builds the adapter for the house-details layout tabs. Its rows come from the activity's
 * tabValueData and are bound by a TabItemBinder created from this factory.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean.ValueBean

internal class DelegateHouseDetailsTabAdapterFactory(val activity: DelegateHouseDetailsActivity) : () -> SimpleAdapter<ValueBean> {
    override fun invoke(): SimpleAdapter<ValueBean> {
        return SimpleAdapter.Builder<ValueBean>()
                .setDatas(activity.tabValueData)
                .setLayoutId(R.layout.holder_new_house_lo_layout)
                .bindView(TabItemBinder(this))
                .create()
    }
}
