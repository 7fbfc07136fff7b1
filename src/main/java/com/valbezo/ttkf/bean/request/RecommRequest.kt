package com.valbezo.ttkf.bean.request

/**
 * 推荐房源 (recType "0") or 推荐客户 (recType "1"); sent as form fields, unset ones left out.
 */
class RecommRequest(var recType: String, var memberId: String) {
    var recName: String? = null
    var recMobile: String? = null
    var houseOwnerName: String? = null
    var houseOwnerMobile: String? = null
    var communityName: String? = null
    var communityAddress: String? = null
    var houseLayout: String? = null
    var houseSpace: String? = null
    var recAgentName: String? = null
}
