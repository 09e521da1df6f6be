package com.wellara.gaia.guid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.gaia.R;
import com.wellara.gaia.guid.fragment.MassiveVideoFragment2;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-user guide: its five pages from the server stand-in, walked as a new user does. */
@RunWith(RobolectricTestRunner.class)
public class GuidTest {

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

    private static GuidActivity guide() throws Exception {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuidActivity.class)).setup().get();
        for (int i = 0; i < 100 && guide.getGuidItems() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return guide;
    }

    /** Lets ms of the clock pass on the main thread (timers, animations). */
    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertPage(GuidActivity guide, int page, String title) {
        assertEquals(page, guide.getCurrentPage());
        assertEquals(title, ((TextView) guide.findViewById(R.id.guid_title)).getText().toString());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** Opening login ends the guide: the main screen with the login screen over it. */
    private static void assertLoginOpened(Activity guide) {
        assertTrue(guide.isFinishing());
        // the last started comes first
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserWalksTheFivePagesToLogin() throws Exception {
        GuidActivity guide = guide();
        assertEquals(5, guide.getGuidItems().size());
        assertPage(guide, 0, "海量视频");
        assertEquals("精彩短视频看不停", ((TextView) guide.findViewById(R.id.guid_content)).getText().toString());

        // page 0 waits for its image; Fresco can't fetch or decode here (its native memory), so
        // the image's arrival is handed to the page's controller listener as Fresco would
        SimpleDraweeView feed = guide.findViewById(R.id.video_feed);
        assertNotNull(feed.getController());
        MassiveVideoFragment2 first = (MassiveVideoFragment2) guide.getSupportFragmentManager().getFragments().get(0);
        first.new FeedControllerListener(guide, first).onFinalImageSet("0", null, null);
        assertEquals(View.GONE, guide.findViewById(R.id.loading).getVisibility());
        after(1600);
        guide.findViewById(R.id.feed_big).performClick();
        assertPage(guide, 1, "边看边赚");

        after(2000);
        assertEquals("看视频领金币，进度满了就有奖励", dialogText());
        after(2000);
        assertPage(guide, 2, "精彩任务");

        after(1600);
        guide.findViewById(R.id.wonderful_task).performClick();
        assertEquals("签到成功，金币已到账", dialogText());
        after(2000);
        assertPage(guide, 3, "邀请好友");

        after(1600);
        guide.findViewById(R.id.inviting_people).performClick();
        assertEquals("邀请好友，一起赚金币", dialogText());
        after(2000);
        assertPage(guide, 4, "立即体验");

        guide.findViewById(R.id.experience_now).performClick();
        assertLoginOpened(guide);
    }

    @Test
    public void skipOpensLogin() throws Exception {
        GuidActivity guide = guide();

        guide.findViewById(R.id.guid_jump).performClick();

        assertLoginOpened(guide);
    }
}
