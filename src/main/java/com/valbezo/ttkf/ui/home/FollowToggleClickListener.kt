/*
 * Toggles whether the current house is followed. On click, and only if AppUtils.isLogin passes, it
 * sends either a cancel or an addRecord request with the house id and type "4". On success it
 * shows a toast and flips the iv_start icon. The icon's selected flag acts as the follow state and
 * decides which request is sent.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView

import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService

internal class FollowToggleClickListener(private val activity: NewHouseDetailsActivity) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtils.isLogin(activity, true)) {
            activity.execute({
                // A selected icon means the house is already followed, so the click cancels;
                // otherwise it adds a record.
                if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) {
                    (
                        activity.getData(UserService::class.java).cancel(
                            activity.houseBean.id.toString(), "4"
                        )
                    ).io()
                } else {
                    (
                        activity.getData(UserService::class.java).addRecord(
                            activity.houseBean.id.toString(), "4"
                        )
                    ).io()
                }
            }, {
                // The flag is read again before it is flipped, so the toast matches the request
                // just sent. A failed response leaves the icon unchanged.
                if (it.isSuccess) {
                    if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) {
                        activity.toast("取消关注")
                    } else {
                        activity.toast("关注成功")
                    }
                    activity.findViewById<ImageView>(R.id.iv_start).let { view ->
                        view.isSelected = !view.isSelected
                    }
                }
            })
        }
    }
}
