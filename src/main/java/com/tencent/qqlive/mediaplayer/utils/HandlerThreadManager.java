package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The player's name for HandlerThreadPool.
 */
public class HandlerThreadManager {

    private static final HandlerThreadManager INSTANCE = new HandlerThreadManager();

    public static HandlerThreadManager getInstance() {
        return INSTANCE;
    }

    public HandlerThread obtainHandlerThread(String name) {
        return HandlerThreadPool.getInstance().obtain(name);
    }

    public void recycle(HandlerThread thread, Handler handler) {
        HandlerThreadPool.getInstance().recycle(thread, handler);
    }
}
