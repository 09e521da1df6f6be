package com.tencent.qqlive.mediaplayer.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Started HandlerThreads to run a handler on; a thread given back is kept for the next caller.
 */
public class HandlerThreadPool {

    private static final HandlerThreadPool INSTANCE = new HandlerThreadPool();
    private final List<HandlerThread> idle = new ArrayList<HandlerThread>();

    public static HandlerThreadPool getInstance() {
        return INSTANCE;
    }

    /**
     * An idle thread that still runs (renamed name), or a new one.
     */
    public synchronized HandlerThread obtain(String name) {
        while (!idle.isEmpty()) {
            HandlerThread thread = idle.remove(idle.size() - 1);
            if (thread.isAlive()) {
                thread.setName(name);
                return thread;
            }
        }
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    /**
     * Drops the handler's messages and keeps the thread for reuse.
     */
    public synchronized void recycle(HandlerThread thread, Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread.isAlive() && !idle.contains(thread)) {
            idle.add(thread);
        }
    }
}
