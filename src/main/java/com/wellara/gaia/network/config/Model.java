package com.wellara.gaia.network.config;

import com.wellara.gaia.network.type.NetworkType;

/**
 * Network requirement of a feature: WIFI_ONLY is met only when the active network is Wi-Fi.
 */
public enum Model {
    WIFI_ONLY(NetworkType.WIFI);

    private final NetworkType networkType;

    Model(NetworkType networkType) {
        this.networkType = networkType;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }
}
