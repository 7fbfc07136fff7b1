/*
 * Supplies a fresh default PageParams on each invocation.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.bean.PageParams

object HouseDetailsPageParams : () -> PageParams {

    override fun invoke(): PageParams {
        return PageParams()
    }
}
