package com.valbezo.ttkf.utils

/**
 * Progress of an AndroidDownloadManager download, reported on the main thread.
 */
interface AndroidDownloadManagerListener {
    fun onChange(per: Int)

    fun onSuccess()

    fun onFailed()
}
