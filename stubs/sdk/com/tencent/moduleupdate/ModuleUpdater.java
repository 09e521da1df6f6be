// Stand-in for Tencent's module updater (com.tencent.moduleupdate, which no registry serves): it
// keeps the version each module reports in the app's shared preferences "moduleupdate" and never
// downloads an update.
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;

public class ModuleUpdater {

    private static SharedPreferences versions;

    public static synchronized void init(Context context) {
        versions = context.getSharedPreferences("moduleupdate", Context.MODE_PRIVATE);
    }

    /** Nothing to do again once init(Context) ran in this process. */
    public static synchronized void init() {
    }

    public static synchronized void setModuleVersion(String module, String version) {
        if (versions != null) {
            versions.edit().putString(module, version).apply();
        }
    }
}
