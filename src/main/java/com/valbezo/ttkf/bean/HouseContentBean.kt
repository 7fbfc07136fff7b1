package com.valbezo.ttkf.bean

/**
 * One row of a details table: a label and its value.
 */
data class HouseContentBean(
    var title: String,
    var dec: String?
)
