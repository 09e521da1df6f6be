package com.wellara.gaia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.wellara.gaia.network.config.Model;
import com.wellara.gaia.network.type.NetworkType;

/**
 * State of the active network, read from the ConnectivityManager of the application context on
 * every call.
 */
public final class Network {

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK,
        WIFI,
        MOBILE
    }

    private Network() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) GlobalContext.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Any connected network other than Wi-Fi counts as MOBILE.
     */
    public static NetworkMode getNetworkMode() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkMode.NO_AVAILABLE_NETWORK;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkMode.WIFI : NetworkMode.MOBILE;
    }

    /**
     * True when the active network is connected and of the given type.
     */
    public static boolean isNetworkType(NetworkType type) {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type.getConnectivityType();
    }

    public static boolean isNetworkType(Model model) {
        return isNetworkType(model.getNetworkType());
    }
}
