/*
 * Static entry point for the recorder log: init, the level methods and zipLogs pass straight to
 * RecorderLogger, and each message is bracketed by LogFormatter before it is written. init must
 * succeed first, or RecorderLogger discards every entry.
 */
package com.quavatro.ingkee.base.utils.log.recorder;

import android.support.annotation.NonNull;

/**
 * native logger impl. the static method for logger outputing.
 */
public class RecorderLog {

    public static void init(String tag, String path){
        RecorderLogger.init(tag, path);
    }

    public static void debug(@NonNull String msg, @NonNull Object... value) {
        log(0, msg, value);
    }

    public static void info(@NonNull String msg, @NonNull Object... value) {
        log(1, msg, value);
    }

    public static void error(@NonNull String msg, @NonNull Object... value) {
        log(3, msg, value);
    }

    static void log(int level, String msg, @NonNull Object... value) {
        RecorderLogger.log(level, LogFormatter.format(msg, value));
    }

    public static void zipLogs(RecorderLogger.ZipCallback callback){
        RecorderLogger.zipLogs(callback);
    }


}
