package com.wellara.gaia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.wellara.gaia.network.config.Model;
import com.wellara.gaia.network.type.NetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void networkReportsWhatTheDeviceSays() {
        GlobalContext.setApplication(RuntimeEnvironment.getApplication());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Network.isConnected());
        assertTrue(Network.isNetworkType(NetworkType.WIFI));
        assertTrue(Network.isNetworkType(Model.WIFI_ONLY));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Network.isAvailable());
        assertFalse(Network.isNetworkType(NetworkType.WIFI));
        assertFalse(Network.isNetworkType(Model.WIFI_ONLY));

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Network.isConnected());
        assertFalse(Network.isAvailable());
        assertEquals(Network.NetworkMode.NO_AVAILABLE_NETWORK, Network.getNetworkMode());
    }
}
