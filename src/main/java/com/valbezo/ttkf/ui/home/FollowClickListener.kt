package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.AppUtils

class FollowClickListener(val activity: DelegateHouseDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No request is sent unless AppUtils.isLogin returns true.
        if (AppUtils.isLogin(activity, true)) {
            activity.execute(
                FollowRequest(this),
                FollowResultHandler(this)
            )
        }
    }

}
