package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewHouseLayoutBean

/**
 * 户型表格信息
 */
class NewHouseDetailsTabAdapterFactory(val activity: NewHouseDetailsActivity) : (() -> SimpleAdapter<NewHouseLayoutBean.ValueBean>) {
    /**
     * Each call builds a new adapter over activity.tabValueData as it is at that moment; rows are
     * bound by a TabItemBinder that holds this factory.
     */
    override operator fun invoke(): SimpleAdapter<NewHouseLayoutBean.ValueBean> {
        return SimpleAdapter.Builder<NewHouseLayoutBean.ValueBean>()
                .setDatas(activity.tabValueData)
                .setLayoutId(R.layout.holder_new_house_lo_layout)
                .bindView(TabItemBinder(this)).create()
    }

}
