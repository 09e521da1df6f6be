package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's in-memory cache of results by key (e.g. a video's CGI result under
 * "Vod_<vid>_<format>"), one per process.
 */
public class LocalCacheManager {

    private static LocalCacheManager instance;
    private final Map<String, Object> cache = new HashMap<String, Object>();

    public static synchronized LocalCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalCacheManager();
        }
        return instance;
    }

    /**
     * The value kept under key, null when none is.
     */
    public synchronized Object getCache(String key) {
        return cache.get(key);
    }
}
