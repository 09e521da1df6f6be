package com.wellara.gaia.update;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.update.entity.UpdateModel;
import com.wellara.gaia.util.StorageUtils;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.function.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    @Before
    public void clearFileProvider() throws Exception {
        // FileProvider keeps the folders of the first app it served; each test has its own app
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Clicks the right button of the dialog with the title once it shows. */
    private static void accept(String title) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && title.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
    }

    private String notice() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Runs UpdateService for the intent the app started it with (the main screen starts others too). */
    private void runUpdateService(BooleanSupplier done) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(UpdateService.class.getName())) {
                    started.add(i);
                }
            }
            return !started.isEmpty();
        });
        Robolectric.buildService(UpdateService.class, started.get(0)).create().startCommand(0, 1);
        await(done);
    }

    private void assertInstallerGetsTheApk() throws Exception {
        File apk = new File(StorageUtils.getDownloadDir(), "gaia-1.0.1_101.apk");
        assertArrayEquals(server.file("update/gaia-1.0.1.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.wellara.gaia.fileProvider", apk), install.getData());
    }

    @Test
    public void theMainScreenOffersTheNewVersionAndTheServiceDownloadsAndInstallsIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        accept("发现新版本 1.0.1");
        runUpdateService(() -> "下载完成，点击安装".equals(notice()));

        assertEquals("下载完成，点击安装", notice());
        assertInstallerGetsTheApk();
    }

    @Test
    public void aDownloadWithAnotherMd5IsReportedAndNotInstalled() throws Exception {
        UpdateModel model = new UpdateModel();
        model.url = server.url() + "/files/update/gaia-1.0.1.apk";
        model.md5 = "0123456789abcdef0123456789abcdef";
        app.startService(new Intent(app, UpdateService.class).putExtra("UPDATE_INFO", model));
        runUpdateService(() -> notice() != null && !notice().endsWith("%"));

        assertEquals("安装包校验失败，请重新下载", notice());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSilentUpdateDownloadsFirstAndThenOffersTheInstall() throws Exception {
        GaiaRoutes.of(server).updateMode(UpdateModel.MODE_SILENT);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            runUpdateService(() -> ShadowDialog.getLatestDialog() != null);

            assertNull(notice());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            accept("新版本已下载完成");
            assertInstallerGetsTheApk();
        } finally {
            GaiaRoutes.of(server).updateMode(1);
        }
    }
}
