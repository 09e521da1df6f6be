package com.tencent.httpproxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.service.PlayService;
import com.tencent.httpproxy.vinfo.VinfoCache;
import com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VodPlayTest extends ProxyTestBase {

    @Test
    public void aVidPlaysFromTheServersVinfoThenFromTheCache() throws Exception {
        Events events = new Events();
        int id = play("b0031k3n0a7", "shd", 1, events);

        // the first request is not signed with a random of this server: 85/-3, then again with its time
        assertEquals(2, NETWORK.requests.size());
        assertEquals(85, NETWORK.answers.get(0).b.a);
        assertEquals(Long.parseLong(NETWORK.answers.get(0).b.e), NETWORK.requests.get(1).userInfo.randNum);
        assertEquals("shd", NETWORK.requests.get(1).videoInfo.referer);
        assertTrue(id > 100);
        TVK_GetInfoResponse vinfo = (TVK_GetInfoResponse) events.data.get(0)[1];
        assertEquals("b0031k3n0a7", vinfo.c.a);
        assertEquals(vinfo, VinfoCache.getInstance().getVinfoById(id));

        String file = server.url() + "/files/vod/b0031k3n0a7.shd.mp4";
        String[] urls = {file + "?cdn=1", file + "?cdn=2"};
        assertArrayEquals(urls, manager.buildPlayURLMP4Back(id));
        assertEquals("http://127.0.0.1:", manager.buildPlayURLMP4(id, false).replaceAll("\\d+/\\d+$", ""));

        // the same request again: the vinfo comes from VinfoCache, under a new play id
        int again = play("b0031k3n0a7", "shd", 1, events);
        assertEquals(id + 1, again);
        assertEquals(2, NETWORK.requests.size());
        assertArrayEquals(urls, manager.buildPlayURLMP4Back(again));
        // cache flag 2 always asks the server
        play("b0031k3n0a7", "shd", 2, events);
        assertEquals(3, NETWORK.requests.size());
    }

    @Test
    public void the85Minus3AnswerIsRetriedThreeTimesWithTheServersTimeThenFails() throws Exception {
        Events events = new Events();
        int id = play("t0085clock0", "shd", 1, events);

        assertEquals(4, NETWORK.requests.size());
        for (int i = 1; i < 4; i++) {
            assertEquals(Long.parseLong(NETWORK.answers.get(i - 1).b.e), NETWORK.requests.get(i).userInfo.randNum);
        }
        assertEquals(1, events.errors.size());
        assertEquals(id, events.errors.get(0)[0]);
        assertEquals("101;85.-3", events.errors.get(0)[1]);
        assertEquals(85, manager.getErrorCode(id));
    }

    @Test
    public void aFailedRequestAndAnUnknownVidReachTheListenerAsErrorStrings() throws Exception {
        Events events = new Events();
        NETWORK.url = server.url() + "/nowhere";
        int failed = play("b0031k3n0a7", "sd", 1, events);
        assertEquals(failed, events.errors.get(0)[0]);
        assertEquals("101;1403000.404", events.errors.get(0)[1]);

        NETWORK.url = server.url() + "/getvinfo";
        int unknown = play("x0000nothing", "sd", 1, events);
        assertEquals("101;62.0", events.errors.get(1)[1]);
        assertEquals(62, manager.getErrorCode(unknown));
    }

    @Test
    public void withTheServiceNotBoundAVidPlaysFromTheVinfoAskedInThisProcess() throws Exception {
        // the service goes away; its binding again is only delivered when the main looper runs
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(FactoryManager.class.getName())) {
                connection.onServiceDisconnected(new ComponentName(app, PlayService.class));
                break;
            }
        }
        manager = FactoryManager.getPlayManager();
        assertTrue(manager instanceof VodCgiPlayManager);
        manager.setCookie("test=" + System.nanoTime());
        Events events = new Events();
        int id = play("b0031k3n0a7", "shd", 1, events);

        assertEquals(2, NETWORK.requests.size());
        assertEquals("b0031k3n0a7", ((TVK_GetInfoResponse) events.data.get(0)[1]).c.a);
        String file = server.url() + "/files/vod/b0031k3n0a7.shd.mp4";
        assertArrayEquals(new String[] {file + "?cdn=1", file + "?cdn=2"}, manager.buildPlayURLMP4Back(id));
        int next = manager.setNextVid(app, "b0031k3n0a7", "sd", false, false, true, 0, 0, new HashMap<String, String>());
        assertArrayEquals(new String[] {server.url() + "/files/vod/b0031k3n0a7.sd.mp4?cdn=1",
                server.url() + "/files/vod/b0031k3n0a7.sd.mp4?cdn=2"}, manager.buildPlayURLMP4Back(next));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FactoryManager.getPlayManager() instanceof VodCgiPlayManager);
    }
}
