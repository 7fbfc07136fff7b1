/*
 * Dials the agent's mobile number on click, through the activity held by the given
 * LoadDataClickListener.
 */
package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.callPhone

class CallClickListener(private val listener: LoadDataClickListener, private val model: BaseModel<Any>) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        // model.data must hold an AgentUserBean, or the cast throws ClassCastException.
        listener.activity.callPhone(
            (model.data as AgentUserBean).mobile
        )
    }
}
