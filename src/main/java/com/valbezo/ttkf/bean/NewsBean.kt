/*
 * A news item with its headline, body text and creation time.
 */
package com.valbezo.ttkf.bean

data class NewsBean(
    var newsTitle: String = "",
    var newsContent: String = "",
    var createTime: String = ""
)
