/*
 * Builds the follow call: UserService.addRecord with the house id as text and the constant "4",
 * wrapped by the io() extension.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.UserService

import io.reactivex.Observable

class FollowRequest(private val listener: FollowClickListener) :
    Function0<Observable<BaseModel<Any>>> {
    override fun invoke(): Observable<BaseModel<Any>> {
        return listener.activity.getData(UserService::class.java).addRecord(
            listener.houseBean.id.toString(), "4"
        ).io()
    }
}
