/*
 * When the star icon is clicked, this toggles whether the current house is followed, but only for
 * a logged-in user. The icon's selected flag picks the request: selected sends cancel and
 * unselected sends addRecord, each with the house id and type "2". On success a toast is shown and
 * then the flag is flipped.
 */
package com.valbezo.ttkf.ui.home

import android.view.View
import android.widget.ImageView

import com.valbezo.ttkf.AppUtils
import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService

class RentHouseDetailsFollowClickListener(private val activity: RentHouseDetailsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isLogin(activity, true)) {
            activity.execute({
                // The selected flag, not a stored field, is the only record of the follow state
                // here.
                if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) {
                    activity.getData(UserService::class.java)
                        .cancel(activity.houseBean.id.toString(), "2").io()
                } else {
                    activity.getData(UserService::class.java)
                        .addRecord(activity.houseBean.id.toString(), "2").io()
                }
            }, {
                // On failure the icon keeps its state, so the next click sends the same request
                // again.
                if (it.isSuccess) {
                    // The message must be chosen before the flip below. For example, a selected
                    // icon means the house was followed, so the toast reports the unfollow.
                    activity.toast(if (activity.findViewById<ImageView>(R.id.iv_start).isSelected) "取消关注" else "关注成功")
                    //刷新状态
                    activity.findViewById<ImageView>(R.id.iv_start).isSelected =
                        !activity.findViewById<ImageView>(R.id.iv_start).isSelected
                }
            })
        }
    }
}
