package com.wellara.gaia.network.type;

import android.net.ConnectivityManager;

/**
 * Kind of the active network, each tied to its ConnectivityManager type.
 */
public enum NetworkType {
    WIFI(ConnectivityManager.TYPE_WIFI),
    MOBILE(ConnectivityManager.TYPE_MOBILE);

    private final int connectivityType;

    NetworkType(int connectivityType) {
        this.connectivityType = connectivityType;
    }

    public int getConnectivityType() {
        return connectivityType;
    }
}
