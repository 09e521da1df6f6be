package com.quavatro.ingkee.base.ui.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread through one shared handler.
 */
public class UiHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        sHandler.removeCallbacks(r);
    }
}
