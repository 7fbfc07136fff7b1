/*
 * Pairs a title with its mutable list of SelectBean entries.
 */
package com.valbezo.ttkf.bean

import java.util.ArrayList

data class MoreBean(
    var title: String,
    var data: ArrayList<SelectBean>

)
