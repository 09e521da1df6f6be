// Stand-in for Tencent Mars xlog (not served by any registry): a plain-Java file appender with only
// the members RecorderLogger uses. Lines "<level> <tag> <msg>" go to <prefix>_<yyyyMMdd>.xlog in
// the log folder given to open(); lines below the open level are dropped. No native library, no
// mmap cache, no compression or encryption (cacheDir, mode and pubKey are ignored).
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    // Mars levels: 0 verbose, 1 debug, 2 info, 3 warning, 4 error, 5 fatal.
    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private static int level;
    private static String logDir;
    private static String prefix;
    private static boolean consoleLogOpen;

    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static String currentDay;
    private static Writer writer;

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
                                         String logDir, String prefix, String pubKey) {
        closeWriter();
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.prefix = prefix;
    }

    public static synchronized void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /**
     * Appends one line to the file of the current day; dropped before open() or below the level.
     * Write errors are ignored.
     */
    static synchronized void write(int lineLevel, String tag, String msg) {
        if (logDir == null || lineLevel < level) {
            return;
        }
        String line = LEVEL_NAMES[lineLevel] + " " + tag + " " + msg;
        if (consoleLogOpen) {
            System.out.println(line);
        }
        try {
            String day = DAY_FORMAT.format(new Date());
            if (writer == null || !day.equals(currentDay)) {
                closeWriter();
                File dir = new File(logDir);
                dir.mkdirs();
                File file = new File(dir, prefix + "_" + day + ".xlog");
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
                currentDay = day;
            }
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            closeWriter();
        }
    }

    static synchronized void flush() {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
