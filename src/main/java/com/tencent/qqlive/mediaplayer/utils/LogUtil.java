package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

/**
 * The SDK's log, to logcat. Levels: 10 error, 20 warning, 30 info, 40 debug, 50 verbose; with
 * debug off (TVK_SDKMgr.setDebugEnable) only warnings and errors are written.
 */
public class LogUtil {

    private static boolean debugEnable = true;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * file and line say where the message comes from.
     */
    public static void log(String file, int line, int level, String tag, String msg) {
        if (level > 20 && !debugEnable) {
            return;
        }
        int priority = level <= 10 ? Log.ERROR : level <= 20 ? Log.WARN : level <= 30 ? Log.INFO
                : level <= 40 ? Log.DEBUG : Log.VERBOSE;
        Log.println(priority, tag, "[" + file + ":" + line + "] " + msg);
    }

    public static void printLog(String file, int line, int level, String tag, String msg) {
        log(file, line, level, tag, msg);
    }

    public static void printTag(String file, int line, int level, String tag, String msg) {
        log(file, line, level, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, 0, 30, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(tag, 0, 10, tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        log(tag, 0, 10, tag, Log.getStackTraceString(e));
    }

    public static void printException(String tag, Throwable e) {
        logException(tag, e);
    }

    public static void logThrowable(String tag, Throwable e) {
        logException(tag, e);
    }
}
