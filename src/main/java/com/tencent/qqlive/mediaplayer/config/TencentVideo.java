package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

/**
 * The application the SDK runs in, kept by TVK_SDKMgr.initSdk.
 */
public class TencentVideo {

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
