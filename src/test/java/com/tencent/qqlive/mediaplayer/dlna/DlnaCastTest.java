package com.tencent.qqlive.mediaplayer.dlna;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tencent.httpproxy.ProxyTestBase;
import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.wellara.stubserver.DlnaRenderers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting through DlnaManager to renderer stand-ins on loopback (a box a loopback address),
 * found by SSDP, with the play URL from the server stand-in's vinfo through the download proxy
 * (started as ProxyTestBase starts it).
 */
public class DlnaCastTest extends ProxyTestBase {

    private final BlockingQueue<Object> told = new LinkedBlockingQueue<>();
    private final TVK_IDlnaMgr.DlnaListener listener = new TVK_IDlnaMgr.DlnaListener() {
        public void onStateChanged(int status) { told.add(status); }
        public void OnNetVideoInfo(TVK_NetVideoInfo info) { told.add(info); }
        public void onDlnaDeviceChange() { told.add("devices"); }
    };
    private DlnaRenderers lan;
    private DlnaManager dlna;

    @Before
    public void setUp() throws Exception {
        TencentVideo.setApplicationContext(app);
        lan = DlnaRenderers.start();
        System.setProperty("upnp.ssdp", lan.ssdpAddress());
        joinWifi("home");
        dlna = DlnaManager.getInstance();
        dlna.register(listener);
    }

    @After
    public void tearDown() {
        dlna.stop();
        dlna.unRegister(listener);
        lan.stop();
    }

    @Test
    public void castsToAFoundRendererAndPlaysPausesSeeksSetsTheVolumeAndStops() throws Exception {
        final DlnaRenderers.Renderer tv = lan.add("127.0.0.2", "客厅电视", "TV-55", 30, "video/mp4");
        TVK_DlnaDevice device = search("客厅电视");
        assertEquals("TV-55", device.subName);
        assertTrue(device.usable);

        dlna.cast(device, new TVK_UserInfo(), video("k0024xz9qfe", "shd"), "shd", 0, 0);
        awaitStatus(3);
        assertEquals("PLAYING", tv.state());
        assertTrue(tv.uri().contains("k0024xz9qfe"));
        assertTrue(dlna.geCurrentCastDevice() == device);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dlna.getVolume() == 30 && dlna.getDuration() == 30000;
            }
        });

        dlna.pause();
        awaitStatus(2);
        assertEquals("PAUSED_PLAYBACK", tv.state());
        dlna.start();
        awaitStatus(3);

        dlna.seekTo(20500);
        assertEquals(20000, dlna.getCurrentPostion());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dlna.getCurrentPostion() >= 21000 && tv.position() >= 21;
            }
        });
        dlna.setVolume(55);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tv.volume() == 55 && dlna.getVolume() == 55;
            }
        });

        dlna.stop();
        awaitStatus(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tv.state().equals("STOPPED");
            }
        });
    }

    @Test
    public void aDeviceThatCannotPlayTheVideoHandsOverToTheNextOfItsBox() throws Exception {
        DlnaRenderers.Renderer speaker = lan.add("127.0.0.3", "卧室音箱", "SPK-1", 30, "audio/mpeg");
        DlnaRenderers.Renderer box = lan.add("127.0.0.3", "卧室盒子", "BOX-2", 30, "video/mp4");
        TVK_PlayerVideoInfo video = video("b0031k3n0a7", "sd");
        dlna.cast(search("卧室音箱"), new TVK_UserInfo(), video, "sd", 0, 0);
        awaitStatus(8);
        assertEquals(3, dlna.getStatusError());
        assertNull(speaker.uri());

        dlna.castDefaultDevice(new TVK_UserInfo(), video, "sd", 0, 0);
        awaitStatus(3);
        assertEquals("PLAYING", box.state());
    }

    @Test
    public void theDevicesAreRememberedPerWifiWithTheOneChosen() throws Exception {
        DlnaRenderers.Renderer tv = lan.add("127.0.0.2", "书房电视", "TV-43", 30, "video/mp4");
        dlna.cast(search("书房电视"), new TVK_UserInfo(), video("b0031k3n0a7", "shd"), "shd", 0, 0);
        awaitStatus(3);
        joinWifi("office");
        search("书房电视");

        // a restart reads them back
        List<String> rows = new ArrayList<>();
        for (DlnaDeviceRecord record : new DlnaDbHelper().loadDevices()) {
            if (record.udn.startsWith(tv.udn())) {
                rows.add(record.ssid + (record.getSelectedTime() > 0 ? " chosen" : ""));
            }
        }
        assertEquals("[\"home\" chosen, \"office\"]", rows.toString());
    }

    @Test
    public void aCastWithoutAVidOrToAnUnknownDeviceFailsWith305() throws Exception {
        lan.add("127.0.0.2", "客厅电视", "TV-55", 30, "video/mp4");
        dlna.cast(search("客厅电视"), new TVK_UserInfo(), new TVK_PlayerVideoInfo(7, "", ""), "shd", 0, 0);
        awaitStatus(8);
        assertEquals(305, dlna.getStatusError());
        TVK_DlnaDevice unknown = new TVK_DlnaDevice();
        unknown.usable = true;
        unknown.mainName = "客厅电视";
        unknown.udn = "uuid:gone";
        dlna.cast(unknown, new TVK_UserInfo(), new TVK_PlayerVideoInfo(7, "", "k0024xz9qfe"), "shd", 0, 0);
        awaitStatus(8);
        assertEquals(305, dlna.getStatusError());
    }

    /**
     * A VOD cast of the server stand-in's video with its clip uploaded. Each test casts its own
     * video and format: the proxy keeps a vinfo (naming the test's server) for the same user.
     */
    private TVK_PlayerVideoInfo video(String vid, String format) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/files/vod/" + vid + "." + format + ".mp4")
                .openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write("clip".getBytes());
        }
        assertEquals(200, upload.getResponseCode());
        return new TVK_PlayerVideoInfo(7, "", vid);
    }

    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }


    /** Searches anew; answers the device of that name. */
    private TVK_DlnaDevice search(String name) throws InterruptedException {
        told.clear();
        dlna.search(true);
        assertEquals("devices", told.poll(10, TimeUnit.SECONDS));
        for (TVK_DlnaDevice device : dlna.getAvaiableDevice()) {
            if (device.mainName.equals(name)) {
                return device;
            }
        }
        throw new AssertionError(name + " not found");
    }

    private void awaitStatus(int status) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            tick();
            Object next = told.poll(20, TimeUnit.MILLISECONDS);
            if (next != null && next.equals(status)) {
                return;
            }
        }
        fail("no status " + status + ", status " + dlna.getCurrentStatus());
    }

    /** 50 ms pass, on the clock of Robolectric's loopers (the cast controller polls on one) too */
    private static void tick() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; tick()) {
            if (condition.call()) {
                return;
            }
        }
        fail("not in 20 s");
    }
}
