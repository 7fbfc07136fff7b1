/*
 * Shows the 关注成功 toast when the follow result reports success; an unsuccessful result does nothing
 * here.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.bean.base.BaseModel

class FollowResultHandler(private val listener: FollowClickListener) : Function1<BaseModel<Any>, Unit> {
    override fun invoke(result: BaseModel<Any>) {
        if (result.isSuccess) {
            listener.activity.toast("关注成功")
        }
    }
}
