/*
 * Builds the adapter for the fragment's discount list: every call makes a new SimpleAdapter over
 * fragment.discountEntries in the holder_home_discount layout, with rows filled by a
 * DiscountItemBinder given this factory.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseBean

internal class DiscountAdapterFactory(val fragment: HomeFragment) : () -> SimpleAdapter<NewHouseBean> {

    override fun invoke(): SimpleAdapter<NewHouseBean> {
        return SimpleAdapter.Builder<NewHouseBean>()
            .setLayoutId(R.layout.holder_home_discount)
            .setDatas(fragment.discountEntries)
            .bindView(DiscountItemBinder(this)).create()
    }
}
