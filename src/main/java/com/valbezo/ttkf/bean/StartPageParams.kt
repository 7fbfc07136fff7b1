/*
 * Paging parameters whose member defaults are read from AccountManager.alloc() at construction.
 */
package com.valbezo.ttkf.bean

class StartPageParams(
    var memberId: String = AccountManager.alloc().userMark,
    var memberType: Int = AccountManager.alloc().userMarkType,
    var page: Int? = 1,
    var limit: Int? = 20
)
