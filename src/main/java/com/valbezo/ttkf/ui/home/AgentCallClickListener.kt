package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone

internal class AgentCallClickListener(private val outer: SecondHandAgentCallback, private val model: BaseModel<AgentUserBean>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The mobile number is read from the stored response only when tapped.
        outer.activity.callPhone(model.data.mobile)
    }
}
