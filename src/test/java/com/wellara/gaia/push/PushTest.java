package com.wellara.gaia.push;

import android.app.Application;
import android.content.Intent;

import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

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

    @Test
    public void anOpenedNotificationOpensItsScreenAndIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the push service broadcasts when its notification is tapped
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m42")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_code\":\"p7\",\"oper_code\":\"o3\",\"action\":\"video\",\"params\":{\"id\":\"v1002\"}}"));
        ShadowLooper.idleMainLooper();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1002", opened.getStringExtra("video_details_id"));
        assertTrue(JPushInterface.reportedOpens().contains("m42:3"));
        List<Map<String, String>> kept = GaiaRoutes.of(server).kept();
        for (int i = 0; i < 100 && kept.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Map<String, String> click = kept.get(0);
        assertEquals("p7", click.get("push_code"));
        assertEquals("o3", click.get("oper_code"));
        assertEquals("v1002", click.get("video_id"));
        assertEquals("push", click.get("from_platform"));
    }
}
