/*
 * String keys shared by event-bus senders and observers.
 */
package com.valbezo.ttkf

object BusKey {
    /**
     * 改变分类
     */
    const val BUS_KEY_CHANGE_TYPE = "BUS_KEY_CHANGE_TYPE"

    /**
     * 登陆成功
     */
    const val BUS_KEY_LOGIN_SUCCESS = "BUS_KEY_LOGIN_SUCCESS"
}
