package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

/**
 * The device's network, as the download proxy sees it.
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return com.tencent.httpproxy.utils.NetworkUtils.getNetworkType(context) == 1;
    }
}
