package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone

/**
 *   经纪人一键拨出
 */

class AgentCallClickListener(
        private val handler: AgentInfoHandler,
        private val model: BaseModel<AgentUserBean>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Dials the mobile number from the same response that created this listener.
        handler.activity.callPhone(model.data.mobile)
    }
}
