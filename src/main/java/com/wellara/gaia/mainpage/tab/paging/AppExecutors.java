package com.wellara.gaia.mainpage.tab.paging;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppExecutors extends TaskExecutor {
    /**
     * Two worker threads, shared by every executeOnPool call.
     */
    private ExecutorService workerPool = Executors.newFixedThreadPool(2);
    private final Object lock = new Object();

    @Nullable
    private volatile Handler mainHandler;

    @Override
    public void executeOnPool( Runnable runnable) {
        workerPool.execute(runnable);
    }

    @Override
    public void executeOnMainThread( Runnable runnable) {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // Handler, and the lock keeps it to a single instance.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        mainHandler.post(runnable);
    }


    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
