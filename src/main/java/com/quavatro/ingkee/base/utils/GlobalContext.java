package com.quavatro.ingkee.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * Holds the process' Context. Set from Application.attachBaseContext (base context) and
 * Application.onCreate (the Application itself, preferred once set).
 */
public class GlobalContext {

    private static volatile Context sContext;
    private static volatile Application sApplication;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Context getAppContext() {
        Application application = sApplication;
        return application != null ? application : sContext;
    }

    public static Context get() {
        return getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId, Object... formatArgs) {
        // Without arguments the raw string is returned, so a literal '%' is not treated as a format.
        if (formatArgs.length == 0) {
            return getAppContext().getString(resId);
        }
        return getAppContext().getString(resId, formatArgs);
    }

    /**
     * Whether the app is built debuggable (ApplicationInfo.FLAG_DEBUGGABLE).
     */
    public static boolean isDebug() {
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The main process is named after the package.
     */
    public static String getMainProcessName() {
        return getAppContext().getPackageName();
    }

    public static Size getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
