package com.tencent.httpproxy;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.info.PlayInfo;
import com.tencent.httpproxy.vinfo.VinfoCache;
import com.tencent.httpproxy.vinfo.VinfoRequester;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayControlTest extends ProxyTestBase {

    @Test
    public void theNextVideoIsPreloadedFromItsVinfo() throws Exception {
        int next = manager.setNextVid(app, "k0024xz9qfe", "shd", false, false, true, 0, 0, new HashMap<String, String>());
        assertEquals(2, NETWORK.requests.size());
        String file = server.url() + "/files/vod/k0024xz9qfe.shd.mp4";
        assertArrayEquals(new String[] {file + "?cdn=1", file + "?cdn=2"}, manager.buildPlayURLMP4Back(next));

        // a next video whose vinfo the caller has
        String vinfo = new PlayInfo(VinfoCache.getInstance().getVinfoById(next)).toString();
        assertEquals(5000, manager.setNextVidByVinfo(app, 5000, "k0024xz9qfe", "shd", false, false, true, 0, 0,
                new HashMap<String, String>(), vinfo));
        assertEquals(3375000, manager.getTotalOffset(5000));
        assertEquals("k0024xz9qfe", manager.getPlayInfo(5000, "vid"));
    }

    @Test
    public void stopPlayReleasesTheCacheEntryAndTheCallback() throws Exception {
        int id = play("b0031k3n0a7", "sd", 1, new Events());
        assertNotNull(VinfoCache.getInstance().getVinfoById(id));
        assertNotNull(VinfoRequester.getCallback(Integer.toString(id)));

        manager.stopPlay(id);
        assertNull(VinfoCache.getInstance().getVinfoById(id));
        assertNull(VinfoRequester.getCallback(Integer.toString(id)));
        assertEquals(1, NETWORK.cancelled.size());
        assertNull(manager.buildPlayURLMP4(id, false));
        assertEquals(-1, manager.getErrorCode(id));
    }

    @Test
    public void aPlaysStateAndOffsetsAreAnswered() throws Exception {
        byte[] clip = "a short clip the CDN holds".getBytes(StandardCharsets.UTF_8);
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/files/vod/b0031k3n0a7.sd.mp4").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(clip);
        }
        assertEquals(200, upload.getResponseCode());
        int id = play("b0031k3n0a7", "sd", 1, new Events());

        assertEquals(0, manager.getErrorCode(id));
        assertEquals("", manager.getPlayErrorCodeStr(id));
        assertEquals(500000, manager.getTotalOffset(id));
        assertEquals(manager.buildPlayURLMP4Back(id)[0], manager.getCurrentPlayCDNURL(id));
        // the player reads the local URL: the engine relays the CDN's bytes, the offset follows
        InputStream in = new URL(manager.buildPlayURLMP4(id, false)).openStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            read.write(b);
        }
        assertArrayEquals(clip, read.toByteArray());
        long offset = manager.getCurrentOffset(id);
        for (int i = 0; i < 100 && offset != clip.length; i++) {
            Thread.sleep(20);
            offset = manager.getCurrentOffset(id);
        }
        assertEquals(clip.length, offset);
    }

    @Test
    public void settingsReachTheOneManagerInUse() throws Exception {
        assertSame(manager, FactoryManager.getPlayManager());
        Map<String, Object> userData = new HashMap<>();
        userData.put("token", "tk-9");
        userData.put("wx_open_id", "wx-1");
        FactoryManager.getPlayManager().setUserData(userData);
        FactoryManager.getPlayManager().setCookie("uin=7");
        FactoryManager.getPlayManager().setOpenApi("open-1", "access-1", "key-1", "pf-1");
        FactoryManager.getPlayManager().setIsVip(true);
        FactoryManager.getPlayManager().pushEvent(6);

        assertEquals("wx-1", manager.getPlayInfo(0, "wx_open_id"));
        assertEquals("uin=7", manager.getPlayInfo(0, "cookie"));
        assertEquals("open-1", manager.getPlayInfo(0, "openid"));
        assertEquals("true", manager.getPlayInfo(0, "vip"));
        assertEquals("6", manager.getPlayInfo(0, "last_event"));
        // the client kept the user data: the token is the vinfo query's stdfrom
        play("b0031k3n0a7", "sd", 1, new Events());
        assertTrue(NETWORK.requests.get(0).userInfo.queryParams.contains("stdfrom=tk-9"));
    }
}
