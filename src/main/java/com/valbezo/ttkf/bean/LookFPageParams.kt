/*
 * Carries house type, filter strings and paging, defaulting to page 1 with limit 20; Serializable.
 */
package com.valbezo.ttkf.bean

import java.io.Serializable

class LookFPageParams(
    var houseType: Int,
    var areaCode: String? = "",
    var housePriceType: String? = "",
    var floorAreaType: String? = "",
    var roomType: String? = "",
    var page: Int? = 1,
    var limit:Int? = 20,
) : Serializable
