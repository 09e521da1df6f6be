package com.tencent.httpproxy;

import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.httpproxy.utils.NetworkUtils;

import java.io.IOException;

/**
 * Starts the p2p download proxy engine the plays are served through.
 */
public class ProxyInitializer {

    public static boolean isP2pProxyExist() {
        return P2PProxyEngine.load();
    }

    public static void initProxy() {
        HttpProxyLog.log("ProxyInitializer.java", 0, 4, "p2pproxy", "p2pproxy version " + P2PProxyEngine.version());
    }

    /**
     * Opens the engine's local port; a second call does nothing.
     */
    public static void startProxy() {
        try {
            P2PProxyEngine.start();
        } catch (IOException e) {
            HttpProxyLog.log("ProxyInitializer.java", 0, 6, "p2pproxy", "p2pproxy start failed: " + e);
        }
    }

    /**
     * Wifi counts as a normal network; slower ones get longer timeouts.
     */
    public static boolean isNormalNetwork() {
        return NetworkUtils.getNetworkType(DownloadProxy.getContext()) == 1;
    }
}
