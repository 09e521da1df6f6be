package com.wellara.gaia.track;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.umeng.commonsdk.statistics.common.ULog;
import com.wellara.stubserver.StubServer;
import com.wellara.stubserver.TrackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The events go in as the screens send them, through TrackReporter.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (any package instrumented apart from the others gives one), so that the
// app's one Tracker is made in these tests, on the test clock
@Config(instrumentedPackages = "com.wellara.stubserver")
public class TrackersTest {

    // Trackers makes its one Tracker on the first event; its batch timer then runs on this clock.
    private static final TestScheduler clock = new TestScheduler();
    // RxJava actions scheduled and not yet done: the events' and uploads' background work.
    private static final AtomicInteger running = new AtomicInteger();

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.setApplication(app);
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
        app.getSharedPreferences("user", 0).edit().putInt("uid", 42).commit();
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> clock);
        RxJavaHooks.setOnScheduleAction(action -> {
            running.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    running.decrementAndGet();
                }
            };
        });
    }

    @After
    public void tearDown() throws Exception {
        // what a test left queued goes now, to its own server
        flush();
        RxJavaHooks.reset();
        server.stop();
        System.clearProperty("gaia.server");
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 1000 && running.get() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, running.get());
    }

    private static void flush() throws InterruptedException {
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        settle();
    }

    private static Map<String, JsonObject> byName(JsonArray batch) {
        Map<String, JsonObject> records = new HashMap<>();
        for (JsonElement record : batch) {
            records.put(record.getAsJsonObject().get("eventId").getAsString(), record.getAsJsonObject());
        }
        return records;
    }

    @Test
    public void realtimeEventsGoAtOnceTheOthersAsOneBatchPerIntervalAndARejectedBatchIsKept() throws Exception {
        TrackReporter.INSTANCE.trackShareAction("hall", "weixin", "url", "0", "");
        TrackReporter.INSTANCE.trackFeedOpen();
        TrackReporter.INSTANCE.trackFeedTab("rec");
        settle();

        List<JsonArray> batches = TrackRoutes.trackBatches(server);
        assertEquals(1, batches.size());
        JsonObject shared = byName(batches.get(0)).get("feed_share_action");
        assertEquals("weixin", shared.getAsJsonObject("fields").get("platform").getAsString());
        assertEquals("42", shared.get("userId").getAsString());
        assertEquals(32, shared.get("session").getAsString().length());

        flush();
        assertEquals(2, batches.size());
        Map<String, JsonObject> batch = byName(batches.get(1));
        assertTrue(batch.containsKey("gaia_feed_open"));
        assertEquals("rec", batch.get("gaia_feed_tab").getAsJsonObject("fields").get("tab_key").getAsString());
        assertEquals("42", batch.get("gaia_feed_tab").get("userId").getAsString());
        assertEquals("", batch.get("gaia_feed_tab").get("session").getAsString());

        // the upload fails (no such endpoint): the batch stays for the next flush
        System.setProperty("gaia.server", server.url() + "/nowhere");
        TrackReporter.INSTANCE.trackFeedOpen();
        settle();
        flush();
        System.setProperty("gaia.server", server.url());
        assertEquals(2, batches.size());
        flush();
        assertEquals(3, batches.size());
        assertTrue(byName(batches.get(2)).containsKey("gaia_feed_open"));
    }

    @Test
    public void eachEventReachesUmengWithTheFieldMapOfItsRecord() throws Exception {
        // Umeng's own debug log shows each event MobclickAgent.onEvent takes in
        ULog.DEBUG = true;
        TrackReporter.INSTANCE.trackFeedOpen();
        settle();

        // Umeng handles the event on a thread of its own
        JsonObject event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                int at = item.msg.indexOf("ekv event json is");
                if (at >= 0) {
                    event = new JsonParser().parse(item.msg.substring(at + "ekv event json is".length())).getAsJsonObject();
                }
            }
        }
        assertEquals("gaia_feed_open", event.get("id").getAsString());
        assertEquals("gaia_feed_open", event.get("eventId").getAsString());
        assertEquals("Click", event.get("type").getAsString());
        assertEquals("42", event.get("userId").getAsString());
        assertEquals("safa", event.get("logId").getAsString());
        assertEquals("{}", event.get("fields").getAsString());
        ULog.DEBUG = false;
    }

    @Test
    public void nothingIsSentWhileTrackingIsDisabled() throws Exception {
        app.getSharedPreferences("app", 0).edit().putBoolean("track_disabled", true).commit();
        TrackReporter.INSTANCE.trackShareAction("hall", "weixin", "url", "0", "");
        TrackReporter.INSTANCE.trackFeedOpen();
        settle();
        flush();
        assertTrue(TrackRoutes.trackBatches(server).isEmpty());
    }
}
