package com.valbezo.ttkf.bean

/**
 * 选择实体data
 */
data class SelectBean(
    var data: String,
    var select: Boolean? = false,
    var key: String? = null,
)
