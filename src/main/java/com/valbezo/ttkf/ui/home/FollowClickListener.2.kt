package com.valbezo.ttkf.ui.home

import android.view.View

import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService

/**
 * Only ever adds a follow record. Unlike FollowToggleClickListener, it never reads or toggles
 * iv_start.
 */
internal class FollowClickListener(private val activity: NewHouseDetailsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtils.isLogin(activity, true)) {
            activity.execute({
                (
                    activity.getData(UserService::class.java).addRecord(
                        activity.houseBean.id.toString(), "4"
                    )
                ).io()
            }, {
                if (it.isSuccess) {
                    activity.toast("关注成功")
                }
            })
        }
    }
}
