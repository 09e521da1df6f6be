package com.wellara.gaia.mainpage.tab.paging;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * The executors the paged feed uses: background work goes to the AppExecutors pool, results to
 * the main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PagingTaskExecutor extends TaskExecutor {

    private static volatile PagingTaskExecutor instance;

    private final TaskExecutor delegate = new AppExecutors();

    private static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnMainThread(command);
        }
    };

    private static final Executor IO_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnPool(command);
        }
    };

    private PagingTaskExecutor() {
    }

    @NonNull
    public static PagingTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (PagingTaskExecutor.class) {
                if (instance == null) {
                    instance = new PagingTaskExecutor();
                }
            }
        }
        return instance;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return MAIN_THREAD_EXECUTOR;
    }

    @NonNull
    public static Executor getIOThreadExecutor() {
        return IO_THREAD_EXECUTOR;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(@NonNull Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            executeOnMainThread(runnable);
        }
    }

    @Override
    public void executeOnPool(@NonNull Runnable runnable) {
        delegate.executeOnPool(runnable);
    }

    @Override
    public void executeOnMainThread(@NonNull Runnable runnable) {
        delegate.executeOnMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }
}
