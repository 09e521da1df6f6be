package com.quavatro.ingkee.network.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.GlobalContext;

/**
 * Response cache over the SharedPreferences file "http_cache".
 */
public class CacheStore {

    private static final String FILE_NAME = "http_cache";

    public static void put(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * The stored value, or null when there is none.
     */
    public static String get(String key) {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString(key, null) : null;
    }

    private static SharedPreferences preferences() {
        Context context = GlobalContext.getAppContext();
        return context != null ? context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) : null;
    }
}
