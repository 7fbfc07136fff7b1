package com.valbezo.ttkf.bean

/**
 * 我的推荐: one submitted recommendation and its review state (verifyStatus).
 */
data class RecommRecordBean(
    var communityName: String = "",
    var houseOwnerName: String = "",
    var houseLayout: String = "",
    var houseSpace: String = "",
    var recAgentName: String = "",
    var recMobile: String = "",
    var createTime: String = "",
    var verifyStatus: String = ""
)
