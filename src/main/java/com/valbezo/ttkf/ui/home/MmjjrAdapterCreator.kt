/*
 * Builds a new SimpleAdapter on each call, over the activity's mmjjrList, using holder_jjr_layout
 * with rows filled by MmjjrBindView. ZljjrAdapterCreator uses the same layout but reads zljjrList.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean

class MmjjrAdapterCreator(private val activity: AreaDetailsActivity) : () -> SimpleAdapter<AgentUserBean> {
    override fun invoke(): SimpleAdapter<AgentUserBean> = SimpleAdapter.Builder<AgentUserBean>()
            .setDatas(activity.mmjjrList)
            .setLayoutId(R.layout.holder_jjr_layout)
            .bindView(MmjjrBindView(activity))
            .create()
}
