/*
 * Same nullable page and limit fields as PageParams, defaulting to 1 and 20.
 */
package com.valbezo.ttkf.bean.request

data class HousePageParams(
    var page: Int? = 1,
    var limit: Int? = 20
)
