package com.wellara.gaia;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.wellara.gaia.autor.view.view.AutorDetailActivity;
import com.wellara.gaia.guid.GuidActivity;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.splash.SplashActivity;
import com.wellara.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the launcher starts it: GaiaApplication from the manifest, then the launcher activity,
 * with the server stand-in up before the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StubServer server;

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

    private static Intent launch(Application app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Waits (on the app's executors, bounded) until the server stand-in was asked at path. */
    static Map<String, String> asked(String path) throws InterruptedException {
        for (int i = 0; i < 100 && server.lastParams(path) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return server.lastParams(path);
    }

    @Test
    public void aFirstRunStartsTheAppAndTheSplashOpensTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GlobalContext.getAppContext());
        Intent intent = launch(app);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        assertEquals(GuidActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the share content was loaded at start
        assertNotNull(asked("/gaia/oper/share/info/get"));
    }

    @Test
    public void aReturningUserGetsTheMainScreenAndTheFeedIsPreloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("splash", 0).edit().putBoolean("guide_shown", true).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(app)).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rec", asked("/gaia/feed/show").get("tab_code"));
    }

    @Test
    public void aLaunchWithAGaiaUrlOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = launch(app).setData(Uri.parse("gaia://user?uid=10001"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(AutorDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
