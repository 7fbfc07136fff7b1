package com.valbezo.ttkf.bean

class SearchHistoryBean {

    /**
     * The search terms kept on the device, newest first.
     */
    data class SearchUserBean(
        var data: MutableList<String> = ArrayList()
    )
}
