package com.quavatro.ingkee.base.utils.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavatro.ingkee.base.utils.GlobalContext;

/**
 * Typed access to the app's default SharedPreferences.
 */
public class PreferenceHelper {

    public static LongPref longPref(String key, long defaultValue) {
        return new LongPref(key, defaultValue);
    }

    public static class LongPref {
        private final String key;
        private final long defaultValue;

        LongPref(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public long get() {
            return preferences().getLong(key, defaultValue);
        }

        public void set(long value) {
            preferences().edit().putLong(key, value).apply();
        }

        private static SharedPreferences preferences() {
            return PreferenceManager.getDefaultSharedPreferences(GlobalContext.getAppContext());
        }
    }
}
