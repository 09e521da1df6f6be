// Stand-in for Tencent Mars xlog (not served by any registry): static log entry point with only the
// members RecorderLogger uses; calls go to the Xlog set with setLogImp() and are dropped before.
package com.tencent.mars.xlog;

public class Log {

    private static volatile Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void d(String tag, String msg) {
        write(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Xlog.LEVEL_ERROR, tag, msg);
    }

    /**
     * Writes buffered lines to the file; always synchronous here.
     */
    public static void appenderFlush(boolean isSync) {
        Xlog.flush();
    }

    private static void write(int level, String tag, String msg) {
        if (logImp != null) {
            Xlog.write(level, tag, msg);
        }
    }
}
