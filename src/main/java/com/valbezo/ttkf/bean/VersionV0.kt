package com.valbezo.ttkf.bean

/**
 * The newest app release; id is its version code, forceFlag "1" forbids skipping it.
 */
data class VersionV0(
    var id: Int = 0,
    var version: String = "",
    var content: String = "",
    var forceFlag: String = "",
    var downUrl: String = "",
    var remark: String = ""
)
