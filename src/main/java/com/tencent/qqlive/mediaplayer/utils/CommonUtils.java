package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;

/**
 * The capture's names for UrlHashUtils' helpers.
 */
public class CommonUtils {

    public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        UrlHashUtils.sendMessage(handler, what, arg1, arg2, obj);
    }

    public static int parseInt(String value, int defaultValue) {
        return UrlHashUtils.parseInt(value, defaultValue);
    }
}
