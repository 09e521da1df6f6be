package com.wellara.gaia.recorder;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.quavatro.ingkee.base.utils.log.recorder.RecorderLogger;
import com.wellara.gaia.recorder.manager.LogUploader;
import com.wellara.stubserver.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeUploadTest {

    private static StubServer server;
    private long clock;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("gaia.server");
    }

    /** Half a second of strong shaking, as the accelerometer reports it. */
    private void shake(SensorManager sensors, Sensor accelerometer) {
        for (int i = 0; i < 6; i++) {
            clock += 60_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{15, 15, 15}).setTimestamp(clock).build());
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShakeUploadsTheLogsAndCopiesTheirAddressAndAFailedOneListensAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the recorder's folder, fixed when it first logged (without xlog's native part nothing writes there)
        Field dir = RecorderLogger.class.getDeclaredField("logDir");
        dir.setAccessible(true);
        File logs = new File((String) dir.get(null));
        logs.mkdirs();
        Files.write(new File(logs, "Gaia_20240101.xlog").toPath(), "I/Gaia: feed loaded".getBytes(StandardCharsets.UTF_8));
        // a device with an accelerometer, as the app starts on it
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LogUploader.getInstance().start(app);

        StubServer offline = StubServer.start(0);
        offline.stop();
        System.setProperty("gaia.server", offline.url());
        shake(sensors, accelerometer);
        awaitToast("上传失败");

        System.setProperty("gaia.server", server.url());
        shake(sensors, accelerometer);
        awaitToast("上传成功,下载地址已复制到剪贴板");

        String url = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(url.startsWith(server.url() + "/files/log/"));
        ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(server.file(url.substring(server.url().length() + 7))));
        assertEquals("Gaia_20240101.xlog", entries.getNextEntry().getName());
    }
}
