/*
 * Produces a new PageParams built from 1 and 2 each time it is invoked.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.bean.PageParams

internal val HomeFragmentNewsParams = {
    PageParams(
            1,
            2
    )
}
