package com.quavatro.ingkee.base.utils.log.recorder;

import com.quavatro.ingkee.base.utils.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecorderLogTest {

    @Test
    public void logCallsAreDroppedWithoutTheNativeLibrariesAndZipLogsHandsOnTheLogFolder() throws Exception {
        GlobalContext.setApplication(RuntimeEnvironment.getApplication());
        RecorderLog.init("GaiaRecorder", null);
        ShadowLog.clear();
        RecorderLog.debug("debug %s", 1);
        RecorderLog.info("info %s", 2);
        RecorderLog.error("error %s", 3);
        int dropped = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("debug 1") || item.msg.contains("info 2"));
            if (item.msg.contains("日志系统未初始化")) {
                dropped++;
            }
        }
        assertEquals(3, dropped);

        // the folder the logger keeps (its default, as init stopped before the path): an empty
        // folder gives an empty file, a folder with logs gives their zip beside it
        Field field = RecorderLogger.class.getDeclaredField("logDir");
        field.setAccessible(true);
        File logDir = new File((String) field.get(null));
        assertTrue(logDir.getPath(), logDir.getPath().endsWith("/Ingkee/recorder_log"));
        assertTrue(logDir.mkdirs() || logDir.isDirectory());
        assertEquals("", zip().getPath());

        write(new File(logDir, "Inke_20261216.xlog"), "line one");
        write(new File(logDir, "Inke_20261215.xlog"), "line two");
        File zipped = zip();
        assertEquals(new File(logDir.getParentFile(), "recorder_log.zip").getPath(), zipped.getPath());
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipped)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(new File(entry.getName()).getName());
            }
        }
        Collections.sort(names);
        assertEquals("[Inke_20261215.xlog, Inke_20261216.xlog]", names.toString());
    }

    private static File zip() throws InterruptedException {
        final AtomicReference<File> zipped = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        RecorderLog.zipLogs(new RecorderLogger.ZipCallback() {
            @Override
            public void onZipped(File file) {
                zipped.set(file);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return zipped.get();
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
