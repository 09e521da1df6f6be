package com.wellara.gaia.mainpage.tab.paging;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Runs work on a background pool or on the main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TaskExecutor {

    public abstract void executeOnPool(@NonNull Runnable runnable);

    public abstract void executeOnMainThread(@NonNull Runnable runnable);

    public abstract boolean isMainThread();
}
