package com.valbezo.ttkf.utils

import android.content.Context
import android.text.format.Formatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

/**
 * Glide's memory and disk caches: clearing and the disk size.
 */
class GlideCacheUtil private constructor() {

    /**
     * Memory is cleared at once; the disk cache on a background thread, as Glide requires.
     */
    fun clearImageAllCache(context: Context) {
        val glide = Glide.get(context)
        glide.clearMemory()
        Thread { glide.clearDiskCache() }.start()
    }

    /**
     * Size of Glide's disk cache folder, formatted for display (e.g. "1.20 MB").
     */
    fun getCacheSize(context: Context): String {
        val folder = File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)
        return Formatter.formatFileSize(context, folderSize(folder))
    }

    private fun folderSize(file: File): Long {
        return if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()
    }

    companion object {
        private val sInstance = GlideCacheUtil()

        fun getInstance(): GlideCacheUtil = sInstance
    }
}
