package com.quavatro.ingkee.base.utils.log;

import android.util.Log;

import com.quavatro.ingkee.base.utils.log.recorder.RecorderLog;
import com.quavatro.ingkee.base.utils.log.recorder.RecorderLogger;

import java.util.Arrays;

/**
 * Logging facade over android.util.Log (tag "Logger"). A leading boolean {@code record} also
 * writes the formatted line to the recorder file log (RecorderLog) at the same level; log and
 * logArgs use the info level.
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * String.format when args are given; never throws: on a bad format the args are appended.
     */
    public static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg + " " + Arrays.toString(args);
        }
    }

    public static void log(String msg, Object... args) {
        print(Log.INFO, false, msg, args);
    }

    public static void log(boolean record, String msg, Object... args) {
        print(Log.INFO, record, msg, args);
    }

    public static void logArgs(boolean record, String msg, Object... args) {
        print(Log.INFO, record, msg, args);
    }

    public static void i(boolean record, String msg, Object... args) {
        print(Log.INFO, record, msg, args);
    }

    public static void d(boolean record, String msg, Object... args) {
        print(Log.DEBUG, record, msg, args);
    }

    public static void info(String msg, Object... args) {
        print(Log.INFO, false, msg, args);
    }

    public static void info(boolean record, String msg, Object... args) {
        print(Log.INFO, record, msg, args);
    }

    public static void debug(boolean record, String msg) {
        print(Log.DEBUG, record, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, false, msg);
    }

    public static void error(boolean record, String msg) {
        print(Log.ERROR, record, msg);
    }

    public static void logThrowable(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void zipRecorderLog(RecorderLogger.ZipCallback callback) {
        RecorderLog.zipLogs(callback);
    }

    private static void print(int priority, boolean record, String msg, Object... args) {
        String line = format(msg, args);
        Log.println(priority, TAG, line);
        if (!record) {
            return;
        }
        // The line is already formatted, so it is passed without args.
        switch (priority) {
            case Log.DEBUG:
                RecorderLog.debug(line);
                break;
            case Log.INFO:
                RecorderLog.info(line);
                break;
            default:
                RecorderLog.error(line);
                break;
        }
    }
}
