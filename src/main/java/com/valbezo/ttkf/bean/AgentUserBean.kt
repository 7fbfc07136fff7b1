package com.valbezo.ttkf.bean

/**
 * 经纪人; id is the agent's record id, agentId the account used for chat.
 */
data class AgentUserBean(
    var id: Int = 0,
    var agentId: String = "",
    var userName: String = "",
    var headImg: String = "",
    var mobile: String = "",
    var branchStore: String = "",
    var score: String = "",
    var workYear: Int = 0,
    var sellHouseCount: Int = 0,
    var rentHouseCount: Int = 0
)
