package com.valbezo.ttkf.bean

import java.io.Serializable

/**
 * 系统消息
 */
data class SysMsgBean(
    var id: Int = 0,
    var title: String = "",
    var content: String = "",
    var sendTime: String = ""
) : Serializable
