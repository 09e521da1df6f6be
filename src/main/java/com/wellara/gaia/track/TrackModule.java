/*
 * On app creation, runs the base lifecycle step and then Trackers.init(), whose call loads
 * Trackers and so runs its static setup.
 */
package com.wellara.gaia.track;

import android.app.Application;
import android.support.annotation.NonNull;

import com.wellara.gaia.app.BaseAppLifecycle;

public class TrackModule extends BaseAppLifecycle {
    @Override
    public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
        Trackers.init();
    }
}
