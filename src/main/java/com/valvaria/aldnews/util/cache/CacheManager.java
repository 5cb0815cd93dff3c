/*
 * Lazily creates the single DiskCache, kept in a disk_cache folder of the context's cache
 * directory, and returns that same instance to every caller.
 */
package com.valvaria.aldnews.util.cache;

import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.cache.disk.DiskCache;

import java.io.File;

/**
 * Holds the app's one disk cache, made on first use in the cache directory.
 */
public class CacheManager {

    private static DiskCache diskCache;

    /**
     * synchronized so that two first callers cannot build two instances over one folder. The
     * folder itself is created by DiskCache on its first write.
     */
    public static synchronized DiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = new DiskCache(new File(AppUtils.getContext().getCacheDir(), "disk_cache"));
        }
        return diskCache;
    }
}
