/*
 * Toggles whether the current house is followed: after a login check, the star view's selected
 * state chooses between a cancel and an add request, and on success a toast reports the result and
 * the star flips.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView
import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService

class HouseDetailsFollowClickListener(val activity: HouseDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a login nothing is sent.
        if (AppUtils.isLogin(activity, true)) {
            activity.execute({
                if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) {
                    activity.getData(UserService::class.java)
                        .cancel(
                            activity.houseBean.id.toString(),
                            if (activity.houseBean.houseType.toInt() > 0) "3" else "1"
                        ).io()
                } else {
                    activity.getData(UserService::class.java).addRecord(
                        activity.houseBean.id.toString(),
                        if (activity.houseBean.houseType.toInt() > 0) "3" else "1"
                    ).io()
                }
            }, {
                if (it.isSuccess()) {
                    // The star is read before it is flipped, so a selected star here means the
                    // follow was just cancelled.
                    if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) {
                        activity.toast("取消关注")
                    } else {
                        activity.toast("关注成功")
                    }
                    activity.findViewById<ImageView>(R.id.iv_start).isSelected =
                        !activity.findViewById<ImageView>(R.id.iv_start).isSelected
                }
            })
        }
    }
}
