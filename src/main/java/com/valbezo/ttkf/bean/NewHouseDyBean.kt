package com.valbezo.ttkf.bean

/**
 * 楼盘动态
 */
data class NewHouseDyBean(
    var content: String = "",
    var dynamicType: String = "",
    var createTime: String = ""
)
