package com.tencent.httpproxy.utils;

import android.util.Log;

import com.tencent.httpproxy.api.ProxyReporter;

/**
 * The proxy's log (to logcat, info and below only while the host's reporter is in debug) and the
 * host's reporter, plus the lenient number parsing the vinfo code uses.
 */
public class HttpProxyLog {

    private static ProxyReporter reporter;

    public static void setReporter(ProxyReporter newReporter) {
        reporter = newReporter;
    }

    public static ProxyReporter getReporter() {
        return reporter;
    }

    /**
     * level is a android.util.Log priority (4 info, 6 error); file may be null.
     */
    public static void log(String file, int line, int level, String tag, String msg) {
        ProxyReporter current = reporter;
        if (level <= Log.INFO && current != null && !current.isDebug()) {
            return;
        }
        Log.println(level, tag, file == null ? msg : "[" + file + ":" + line + "] " + msg);
    }

    /**
     * The same as log.
     */
    public static void printLog(String file, int line, int level, String tag, String msg) {
        log(file, line, level, tag, msg);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
