/*
 * Writes recorder logs through the xlog native appender and mirrors them to BuglyLog, with all
 * state held in static fields. init loads the native libraries, applies the tag and directory,
 * trims the directory and opens xlog; log refuses entries until that succeeds. zipLogs flushes,
 * then archives the log directory on a background pool and reports through ZipCallback.
 */
package com.quavatro.ingkee.base.utils.log.recorder;

import android.os.Environment;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.file.FileUtils;
import com.quavatro.ingkee.base.utils.file.LibraryUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.zip.ZipUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * Logger for InkeRecorder.
 */

public class RecorderLogger {
    private static String LOG_TAG = "InkeRecorder";

    //需要加载的so库
    private static String[] nativeLibraries = new String[]{"stlport_shared", "marsxlog"};

    private static boolean initialized = false;

    //日志文件夹路径，默认为外置存储上的/Ingkee/recorder_log/
    private static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ingkee/recorder_log";

    //缓存日志文件夹路径，默认为内置存储上的/files/recorder_log/
    private static String cacheLogDir = GlobalContext.getAppContext().getFilesDir() + "/recorder_log";

    //压缩后日志文件路径
    private static String zipPath = "";

    /**
     * 初始化
     *
     * @param logTag 日志打印TAG
     * @param path   日志文件存放路径
     */
    static void init(String logTag, String path) {
        //so库初始化
        try {
            // Both libraries must be present before either loads; any throw leaves initialized
            // false, and init returns before the tag, path or xlog are touched.
            if (LibraryUtils.hasLibrary(nativeLibraries[0]) && LibraryUtils.hasLibrary(nativeLibraries[1])) {
                //loadLibrary
                System.loadLibrary(nativeLibraries[0]);
                System.loadLibrary(nativeLibraries[1]);
                initialized = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        } catch (Error error) {
            error.printStackTrace();
            initialized = false;
        }

        if (!initialized) {
            return;
        }


        if (!StringUtil.isEmpty(logTag)) {
            LOG_TAG = logTag;
        }
        if (!StringUtil.isEmpty(path)) {
            logDir = path;
        }

        //如果logDir文件夹超过70M，对log进行清理
        trimLogs();

        // trimLogs runs before xlog opens so an oversized directory is removed before new files go
        // into it; the two branches differ only in the second argument to Xlog.open.
        if (GlobalContext.isDebug()) {
            Xlog.open(false, 0, 0, cacheLogDir, logDir, "Inke", "");
            Xlog.setConsoleLogOpen(false);
        } else {
            Xlog.open(false, 2, 0, cacheLogDir, logDir, "Inke", "");
            Xlog.setConsoleLogOpen(false);
        }

        Log.setLogImp(new Xlog());
        // A test write; an Error here clears initialized so later log calls are refused.
        try {
            Log.i(LOG_TAG, "-- InkeRecorder init --");
        } catch (Error e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    /**
     * Guards run in order: initialized, main process, non-empty text; levels 0 to 3 map to debug,
     * info, warn and error, and any other level writes nothing.
     */
    static void log(int level, String msg) {
        if (!initialized) {
            Logger.error("日志系统未初始化，请在初始化完成后使用！");
            return;
        }
        if (!MainProcessChecker.isMainProcess()) {
            Logger.error("请在主进程使用日志系统！");
            return;
        }
        if (StringUtil.isEmpty(msg)) {
            Logger.error("日志打印为空！");
            return;
        }
        // Debug entries reach Bugly only in debug builds.
        logToBugly(level, msg);
        switch (level) {
            case 0:
                Log.d(LOG_TAG, msg);
                break;
            case 1:
                Log.i(LOG_TAG, msg);
                break;
            case 2:
                Log.w(LOG_TAG, msg);
                break;
            case 3:
                Log.e(LOG_TAG, msg);
                break;
        }
    }

    /**
     * 上传日志到bugly
     */
    private static void logToBugly(int level, String msg) {
        switch (level) {
            case 0:
                if (GlobalContext.isDebug()) {
                    BuglyLog.d(LOG_TAG, msg);
                }
                break;
            case 1:
                BuglyLog.i(LOG_TAG, msg);
                break;
            case 2:
                BuglyLog.w(LOG_TAG, msg);
                break;
            case 3:
                BuglyLog.e(LOG_TAG, msg);
                break;
        }
    }

    /**
     * 压缩logDir文件夹并输出至指定路径
     */
    static void zipLogs(final ZipCallback callback) {
        //如果logDir不存在或是空文件夹则无需压缩直接返回
        if (!new File(logDir).exists() || new File(logDir).list().length == 0) {
            // A missing or empty directory is reported at once, on the caller's thread, as a File
            // with an empty path.
            callback.onZipped(new File(""));
            return;
        }
        //压缩前根据logDir路径取到其父目录，指向zipPath
        flush();
        // Finds the parent of logDir, ignoring one trailing slash: /a/b/logs/ and /a/b/logs both
        // give /a/b/recorder_log.zip.
        int index = logDir.lastIndexOf("/");
        int last = index;
        //如果logDir以"/"结尾，父目录应为前一个"/"之前的路径
        if (index == logDir.length() - 1) {
            last = logDir.substring(0, logDir.length() - 1).lastIndexOf("/");
        }
        zipPath = logDir.substring(0, last) + "/recorder_log.zip";
        // The callback runs on the pool thread; a failed zip clears the shared zipPath, so the
        // callback receives a File with an empty path.
        ThreadPools.BACKGROUND.get().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //压缩
                    ZipUtils.zip(logDir, zipPath);
                } catch (Exception e) {
                    //压缩失败路径置为空
                    zipPath = "";
                    e.printStackTrace();
                }
                callback.onZipped(new File(zipPath));
            }
        });
    }

    private static void trimLogs() {
        File file = new File(logDir);
        // 70 * 1024 * 1024 is 73,400,320 bytes; at or above that size, both the log directory and
        // the sibling recorder_log.zip written by zipLogs are deleted.
        long size = FileUtils.getSize(file);
        //如果文件大小大于70M
        if (size >= 70 * 1024 * 1024) {
            FileUtils.delete(file);
            //同时删除压缩文件
            FileUtils.delete(new File(file.getParent(), "recorder_log.zip"));
        }
    }

    static void flush() {
        // Passes the debug flag to the appender flush; zipLogs calls this first so buffered
        // entries reach the files before archiving.
        Log.appenderFlush(GlobalContext.isDebug());
    }

    public interface ZipCallback {
        void onZipped(File file);
    }
}
