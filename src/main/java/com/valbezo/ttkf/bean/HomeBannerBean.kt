package com.valbezo.ttkf.bean

/**
 * An advert: the picture to show and the page it opens (none when advLink is empty).
 */
data class HomeBannerBean(
    var advImg: String = "",
    var advLink: String? = null
)
