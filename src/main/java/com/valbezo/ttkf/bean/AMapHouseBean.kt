package com.valbezo.ttkf.bean

import java.io.Serializable

/**
 * An estate on the map: its position (coordX longitude, coordY latitude), average unit price and
 * number of listings.
 */
data class AMapHouseBean(
    var estateId: String = "",
    var estateName: String = "",
    var unitPrice: String = "",
    var houseCount: Int = 0,
    var coordX: String = "",
    var coordY: String = ""
) : Serializable
