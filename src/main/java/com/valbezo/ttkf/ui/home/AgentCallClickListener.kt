/*
 * Click listener that hands the agent's mobile number from a loaded model to the activity's
 * callPhone extension. The primary constructor is private, so it can only be built from one of the
 * three agent-info handlers, each lending its activity.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.ui.base.BaseActivity

/**
 *   经纪人一键拨出
 */
class AgentCallClickListener private constructor(private val activity: BaseActivity, private val model: BaseModel<AgentUserBean>) : View.OnClickListener {

    /**
     * Each secondary constructor keeps only the handler's activity, not the handler itself.
     */
    constructor(handler: HouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    constructor(handler: NewHouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    internal constructor(handler: DelegateHouseDetailsAgentInfoHandler, model: BaseModel<AgentUserBean>) : this(handler.activity, model)

    override fun onClick(view: View?) {
        activity.callPhone(model.data.mobile)
    }
}
