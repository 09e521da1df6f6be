package com.tencent.qqlive.mediaplayer.cache;

import com.tencent.qqlive.mediaplayer.PlayerTestBase;
import com.tencent.qqlive.mediaplayer.api.TVK_IDownloadMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.TimeCostStats;
import com.tencent.qqvideo.proxy.uniform.api.FactoryProxyManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * As mobile QQ's build (is_shouq) uses it: without the uniform proxy (as in this app) and with
 * one over the p2p engine stand-in.
 */
public class CachePreloadTest extends PlayerTestBase {

    private final TVK_IDownloadMgr.ICallBackListener listener = new TVK_IDownloadMgr.ICallBackListener() { };

    @After
    public void noProxy() {
        VideoCacheManager.releaseCache();
        MediaPlayerConfig.PlayerConfig.is_shouq = false;
        FactoryProxyManager.installed = null;
        ReflectionHelpers.setStaticField(VideoProxyFactory.class, "playManager", null);
    }

    @Test
    public void withoutTheProxyNothingIsCachedAndUrlsPlayAsTheyAre() throws Exception {
        MediaPlayerConfig.PlayerConfig.is_shouq = true;
        String url = clip("vod/b0031k3n0a7.shd.mp4", 12500);
        TVK_PlayerVideoInfo video = new TVK_PlayerVideoInfo(2, "cid", "b0031k3n0a7");
        video.addConfigMap("playmode", "cache_video");

        VideoCacheManager.startCache(app, listener);
        assertEquals(false, VideoCacheManager.downloadInit);
        assertEquals(0, VideoCacheManager.getCacheStatus(app, url, new TVK_UserInfo(), video, "shd"));
        assertEquals("", VideoCacheManager.getCachedUrl(app, video, "shd"));
        assertEquals("", VideoCacheManager.openByUrl(app, video, url, null, listener));
        assertEquals(url, VideoCacheManager.openCachedVideo(app, video, null, url, listener));
        VideoCacheManager.stopCache(null);
    }

    @Test
    public void withTheStandInEngineAUrlIsServedByTheLocalProxyUntilItsTaskStops() throws Exception {
        MediaPlayerConfig.PlayerConfig.is_shouq = true;
        FactoryProxyManager.installed = FactoryProxyManager.RELAY;
        // by name: a URL with 127.0.0.1 in it counts as one the local proxy already serves
        String url = clip("vod/k0024xz9qfe.shd.mp4", 30000).replace("127.0.0.1", "localhost");
        TVK_PlayerVideoInfo video = new TVK_PlayerVideoInfo(2, "cid", "k0024xz9qfe");

        VideoCacheManager.startCache(app, listener);
        assertTrue(VideoCacheManager.downloadInit);
        String local = VideoCacheManager.openByUrl(app, video, url, new String[] {url, url + "?cdn=2"}, listener);
        assertTrue(local, local.startsWith("http://127.0.0.1:"));
        HttpURLConnection connection = (HttpURLConnection) new URL(local).openConnection();
        try (InputStream in = connection.getInputStream()) {
            byte[] served = new byte[200];
            assertEquals(116, in.read(served));
        }
        // the relay keeps nothing: the file is not cached
        assertEquals(0, VideoCacheManager.getCacheStatus(app, url, new TVK_UserInfo(), video, ""));

        VideoCacheManager.stopCache(video);
        assertEquals(404, ((HttpURLConnection) new URL(local).openConnection()).getResponseCode());
        // preloading a played URL (on this host) goes past the proxy
        assertEquals("", VideoCacheManager.openByUrl(app, video, local, null, listener));
    }

    @Test
    public void timingStatsTakeTheProxysJsonOverTheEarlierValues() {
        TimeCostStats stats = new TimeCostStats();
        stats.setHttpDnsCostMs(5);
        assertEquals("12", VideoCacheManager.getTimingStats(stats, "{\"httpConnectCostMs\":12}").get("httpconnectMS"));
        assertEquals("5", VideoCacheManager.getTimingStats(stats, "not json").get("httpdnsMS"));
    }
}
