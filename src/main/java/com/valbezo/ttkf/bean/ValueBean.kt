package com.valbezo.ttkf.bean

import java.io.Serializable

/**
 * 估价结果: the estimate and the monthly unit prices of the district and the estate.
 */
data class ValueBean(
    var estimate: EstimateBean = EstimateBean(),
    var list: List<MonthPriceBean> = ArrayList()
) : Serializable {

    data class EstimateBean(
        var totalPrice: String = "",
        var unitPrice: String = "",
        var roomData: String = ""
    ) : Serializable

    data class MonthPriceBean(
        var saleMonth: Int = 0,
        var areaUnitPrice: Double = 0.0,
        var unitPrice: Double = 0.0
    ) : Serializable
}
