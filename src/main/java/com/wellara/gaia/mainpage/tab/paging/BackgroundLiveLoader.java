package com.wellara.gaia.mainpage.tab.paging;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.wellara.gaia.mainpage.model.AdConfig;
import com.wellara.gaia.mainpage.model.VideoEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Computes a value on a background executor and publishes it through a LiveData;
 * invalidating it triggers a new computation while there are active observers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BackgroundLiveLoader<T> {
    /**
     * Starts true so the first activation computes without a prior invalidate();
     * invalidateRunnable sets it and the worker that wins the compute clears it.
     */
    private AtomicBoolean needsCompute = new AtomicBoolean(true);
    private AtomicBoolean computing = new AtomicBoolean(false);
    private final Executor executor;
    private final MutableLiveData<T> liveData;

    /**
     * ad 统一处理
     */
    static String adPosition;
    /**
     * These are static, so every loader shares one ad position and config, and a change applies
     * from the next compute onward.
     */
    static AdConfig adConfig;

    public static void setAdPosition(String adPosition) {
        BackgroundLiveLoader.adPosition = adPosition;
    }

    public static void setAdConfig(AdConfig adConfig) {
        BackgroundLiveLoader.adConfig = adConfig;
    }

    @Nullable
    DataSource<Integer, VideoEntity> dataSource;

    public BackgroundLiveLoader() {
        this(PagingTaskExecutor.getIOThreadExecutor());
    }

    public BackgroundLiveLoader(@NonNull Executor executor) {
        this.executor = executor;
        liveData = new MutableLiveData<T>() {
            @Override
            protected void onActive() {
                // This runs on every activation, but the refresh does nothing unless needsCompute
                // is set, so re-activating without an invalidation posts no new value.
                executor.execute(refreshRunnable);
            }
        };
    }

    @NonNull
    public MutableLiveData<T> getLiveData() {
        return liveData;
    }

    @VisibleForTesting
    final Runnable refreshRunnable = new Runnable() {
        @Override
        @WorkerThread
        public void run() {
            boolean computed;
            // An invalidation that lands after the inner loop ends, but before the compute lock is
            // released, fails its own CAS on computing; this outer loop picks it up.
            do {
                computed = false;
                // compute can happen only in 1 thread but no reason to lock others.
                if (computing.compareAndSet(false, true)) {
                    // as long as it is invalid, keep computing.
                    try {
                        T result = null;
                        // Keeps computing while invalidations arrive during compute(); only the
                        // last result is posted and earlier ones are dropped.
                        while (needsCompute.compareAndSet(true, false)) {
                            result = compute();
                            computed = true;
                        }
                        if (computed) {
                            liveData.postValue(result);
                        }
                    } finally {
                        // release compute lock
                        computing.set(false);
                    }
                }
            } while (computed && needsCompute.get());
            // done with computing, but someone else might have invalidated it
            // we can re-check to be sure
            // this is a best effort check. Instead of keeping a thread, we'll let
            // next invalidation start a new one. This is like an extra safety net
            // against bad synchronization.
        }
    };

    @VisibleForTesting
    final Runnable invalidateRunnable = new Runnable() {
        @Override
        @MainThread
        public void run() {
            final boolean isActive = liveData.hasActiveObservers();
            // Only the call that flips the flag schedules work. Without active observers the flag
            // stays set, and the next onActive computes.
            if (needsCompute.compareAndSet(false, true)) {
                if (isActive) {
                    executor.execute(refreshRunnable);
                }
            }
        }
    };

    public void invalidate() {
        // Callable from any thread; the check always runs on the main thread, as
        // invalidateRunnable is marked @MainThread.
        PagingTaskExecutor.getInstance().runOnMainThread(invalidateRunnable);
    }

    @WorkerThread
    protected abstract T compute();
}
