package com.tencent.qqlive.mediaplayer.utils;

/**
 * The cache's name for the SDK's log (LogUtil).
 */
public class LogUtils {

    public static void log(String file, int line, int level, String tag, String msg) {
        LogUtil.log(file, line, level, tag, msg);
    }

    public static void logError(String tag, Throwable e) {
        LogUtil.logException(tag, e);
    }
}
