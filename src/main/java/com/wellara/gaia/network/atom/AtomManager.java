package com.wellara.gaia.network.atom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.util.AppUtils;

/**
 * The "atom": the common parameters that H5 pages, React and the ad SDK get with a request, as a
 * query string: the user's uid and session, the device id and the app's version.
 */
public class AtomManager {

    private static final AtomManager INSTANCE = new AtomManager();

    private AtomManager() {
    }

    public static AtomManager getInstance() {
        return INSTANCE;
    }

    public String queryString() {
        UserManager user = UserManager.getInstance();
        String session = user.getSession();
        return new Uri.Builder()
                .appendQueryParameter("uid", String.valueOf(user.getUid()))
                .appendQueryParameter("session", session == null ? "" : session)
                .appendQueryParameter("device_id", AppUtils.getDeviceId())
                .appendQueryParameter("version", appVersion())
                .build().getEncodedQuery();
    }

    public String atom() {
        return queryString();
    }

    public String getAtom() {
        return queryString();
    }

    public String getParams() {
        return queryString();
    }

    private static String appVersion() {
        Context context = GlobalContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
