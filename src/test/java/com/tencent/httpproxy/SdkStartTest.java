package com.tencent.httpproxy;

import android.content.Intent;
import android.os.Looper;

import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayManagerServiceListener;
import com.tencent.httpproxy.helper.PlayManager;
import com.tencent.httpproxy.service.PlayService;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SdkStartTest extends ProxyTestBase {

    @Test
    public void init2AnswersOneAndBindsPlayServiceWhoseClientTheFactoryGives() {
        final int[] connected = {0};
        PlayManagerServiceListener listener = new PlayManagerServiceListener() {
            public void onServiceConnected() { connected[0]++; }
            public void onServiceDisconnected() { }
        };
        FactoryManager.setPlayManagerServiceListener(listener);
        shadowOf(app).clearStartedServices();
        bindPlayService(app);

        assertEquals(1, DownloadProxy.init2(app, "gaia", REPORTER, new HashMap<String, Object>()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayService.class.getName(), started.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected[0]);
        FactoryManager.removePlayManagerServiceListener(listener);

        // the client of the service, one for every caller, talking to the service's manager
        IPlayManager client = FactoryManager.getPlayManager();
        assertTrue(client instanceof PlayManager);
        assertSame(client, FactoryManager.getPlayManager());
        assertEquals("1.0.0", client.getCurrentVersion());
        Map<String, Object> userData = new HashMap<>();
        userData.put("ckey_version", "4");
        client.setUserData(userData);
        assertEquals(4, FactoryManager.getPlayManagerService().getCkeyVer());
        // its constructor told the service the device's capability level
        assertTrue(Integer.parseInt(client.getPlayInfo(0, "play_capacity_level")) > 0);
    }

    @Test
    public void init2WithoutAContextAnswersMinusOne() {
        assertEquals(-1, DownloadProxy.init2(null, "gaia", REPORTER, null));
    }
}
