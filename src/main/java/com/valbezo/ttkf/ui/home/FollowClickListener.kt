/*
 * Handles a follow click: when the user is logged in, it hands FollowRequest and
 * FollowResultHandler to the activity's execute. Both of them read activity and houseBean back
 * from this listener.
 */
package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.ui.base.BaseActivity

class FollowClickListener private constructor(val activity: BaseActivity, val houseBean: NewHouseBean) : View.OnClickListener {

    /**
     * houseBean is read once here, so a later change to the activity's houseBean does not reach
     * this listener.
     */
    constructor(activity: DelegateHouseDetailsActivity) : this(activity, activity.houseBean)

    constructor(activity: NewHouseDetailsActivity) : this(activity, activity.houseBean)

    override fun onClick(v: View?) {
        if (AppUtils.isLogin(activity, true)) {
            activity.execute(
                FollowRequest(this),
                FollowResultHandler(this)
            )
        }
    }

}
