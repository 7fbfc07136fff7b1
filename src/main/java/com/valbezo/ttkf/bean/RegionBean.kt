package com.valbezo.ttkf.bean

/**
 * A city or district; id and agencyId are the areaCode that listings carry.
 */
data class RegionBean(
    var id: String = "",
    var name: String = "",
    var parentId: String = "",
    var agencyId: String = ""
)
