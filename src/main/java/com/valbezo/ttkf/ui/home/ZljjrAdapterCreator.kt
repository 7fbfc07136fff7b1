/*
 * Builds a new SimpleAdapter on each call, over the activity's zljjrList, using holder_jjr_layout
 * with rows filled by ZljjrBindView. MmjjrAdapterCreator uses the same layout but reads mmjjrList.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean

class ZljjrAdapterCreator(private val activity: AreaDetailsActivity) : () -> SimpleAdapter<AgentUserBean> {
    override fun invoke(): SimpleAdapter<AgentUserBean> = SimpleAdapter.Builder<AgentUserBean>()
            .setDatas(activity.zljjrList)
            .setLayoutId(R.layout.holder_jjr_layout)
            .bindView(ZljjrBindView(activity))
            .create()
}
