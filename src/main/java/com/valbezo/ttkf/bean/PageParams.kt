/*
 * Holds paging request values, defaulting to page 1 with 20 items.
 */
package com.valbezo.ttkf.bean

data class PageParams(
    var page: Int? = 1,
    var limit: Int? = 20
)
