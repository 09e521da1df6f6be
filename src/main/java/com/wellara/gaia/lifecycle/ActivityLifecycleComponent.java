package com.wellara.gaia.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities (AppInitializer registers it with the Application) and keeps the
 * one in front: the last created or resumed, until it is destroyed.
 */
public class ActivityLifecycleComponent implements Application.ActivityLifecycleCallbacks {

    private static WeakReference<Activity> currActivity;

    public static Activity getCurrActivity() {
        return currActivity == null ? null : currActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrActivity() == activity) {
            currActivity = null;
        }
    }
}
