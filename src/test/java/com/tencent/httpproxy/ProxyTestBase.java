package com.tencent.httpproxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.api.ProxyReporter;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.httpproxy.service.PlayService;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK as a host does before each test: a server stand-in, PlayService bound (Robolectric
 * delivers the real service's binder), DownloadProxy.init2 with a network listener that posts the
 * vinfo requests to the server. The SDK's state is static and outlives a test, so each test has
 * its own cookie (part of the vinfo cache key).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProxyTestBase {

    static final Network NETWORK = new Network();
    static final ProxyReporter REPORTER = new ProxyReporter() {
        public int getPlatform() { return 2; }
        public String getQua() { return "gaia"; }
        public String getGuid() { return "guid-1"; }
        public String getDeviceId() { return "device-1"; }
        public String getAppVersion() { return "1.0.0"; }
        public void report(String name, int code, int subCode, String info, String extra) { }
        public boolean isDebug() { return true; }
    };

    protected Application app;
    protected StubServer server;
    protected IPlayManager manager;

    @Before
    public void startSdk() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        NETWORK.url = server.url() + "/getvinfo";
        NETWORK.requests.clear();
        NETWORK.answers.clear();
        NETWORK.cancelled.clear();
        bindPlayService(app);
        DownloadProxy.setNetworkListener(NETWORK);
        assertEquals(1, DownloadProxy.init2(app, "gaia", REPORTER, Collections.<String, Object>singletonMap("product_id", 90)));
        shadowOf(Looper.getMainLooper()).idle();
        manager = FactoryManager.getPlayManager();
        manager.setCookie("test=" + System.nanoTime());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the binding of PlayService delivers: the binder of a real PlayService. */
    static void bindPlayService(Application app) {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
    }

    int play(String vid, String format, int useCacheFlag, PlayEngine listener) throws Exception {
        Map<String, String> statInfo = Collections.singletonMap("play_sequence_id", "seq-1");
        return manager.startOnlineOrOfflinePlay(app, 0, "cid", vid, format, false, false, useCacheFlag, listener,
                statInfo, new HashMap<String, String>());
    }

    /** The host's network: posts each request as JSON to the server stand-in, synchronously. */
    static class Network implements TVK_SDKMgr.NetworkUtilsListener {
        volatile String url;
        final List<TVK_GetInfoRequest> requests = new CopyOnWriteArrayList<>();
        final List<TVK_GetInfoResponse> answers = new CopyOnWriteArrayList<>();
        final List<TVK_SDKMgr.NetworkResponseCallback> cancelled = new CopyOnWriteArrayList<>();
        private final Gson gson = new Gson();

        @Override
        public void onRequest(TVK_GetInfoRequest request, TVK_SDKMgr.NetworkResponseCallback callback) {
            requests.add(request);
            TVK_GetInfoResponse answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != 200) {
                    callback.onResponse(connection.getResponseCode(), null);
                    return;
                }
                answer = gson.fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8),
                        TVK_GetInfoResponse.class);
            } catch (IOException e) {
                callback.onResponse(-1, null);
                return;
            }
            answers.add(answer);
            callback.onResponse(0, answer);
        }

        @Override
        public void onCancelRequest(List<TVK_SDKMgr.NetworkResponseCallback> callbacks) {
            cancelled.addAll(callbacks);
        }
    }

    /** A player's PlayEngine: keeps the video infos and the errors it is told. */
    static class Events implements PlayEngine {
        final List<Object[]> data = new CopyOnWriteArrayList<>();
        final List<Object[]> errors = new CopyOnWriteArrayList<>();

        public void setDataInfo(int key, Object info, PlayDataInfo dataInfo) {
            data.add(new Object[] {key, info, dataInfo.getData()});
        }

        public void setStringObjectValue(int key, String value, Object extra) {
            errors.add(new Object[] {key, value, extra});
        }

        public long getDuration() { return 0; }
        public Object invokeCommand(int command, Object arg1, Object arg2, Object arg3) { return null; }
        public void playAction(int action) { }
        public void seekRange(long start, long end) { }
        public void selectIndex(int index) { }
        public void setUrl(String url) { }
        public void setPath(String path) { }
        public void setStringValue(int key, String value) { }
        public void setIntStringValue(int key, int intValue, String value) { }
        public void setStringIntValue(String key, int value) { }
        public void setKeyValue(String key, String value) { }
        public void setPairValue(int first, int second) { }
        public long getPosition() { return 0; }
        public long getSize() { return 0; }
        public int getState() { return 0; }
        public void setState(int state) { }
        public String getStringAt(int index) { return null; }
    }
}
