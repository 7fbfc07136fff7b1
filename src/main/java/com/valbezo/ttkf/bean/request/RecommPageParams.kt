/*
 * Paging request needing recType and memberId; page and limit are non-null, defaulting to 1 and
 * 20.
 */
package com.valbezo.ttkf.bean.request

data class RecommPageParams(
    var recType: String,
    var memberId: String,
    var page: Int = 1,
    var limit: Int = 20
)
