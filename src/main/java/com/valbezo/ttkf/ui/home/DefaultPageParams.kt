/*
 * Hands out a new PageParams with its default values on every call.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.bean.PageParams

object DefaultPageParams : () -> PageParams {
    override fun invoke(): PageParams {
        return PageParams()
    }
}
