package com.valbezo.ttkf.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Glide's memory and disk caches: clearing them and the disk size.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Memory is cleared at once; the disk cache on a background thread, as Glide requires, waited for
     * so that a size read next sees it emptied.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        Thread clearing = new Thread(glide::clearDiskCache);
        clearing.start();
        try {
            clearing.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Size of Glide's disk cache folder, formatted for display (e.g. "1.20 MB").
     */
    public String getCacheSize(Context context) {
        File folder = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return Formatter.formatFileSize(context, folderSize(folder));
    }

    private long folderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
