/*
 * Hooks the update module into the app lifecycle; onCreate only delegates to BaseAppLifecycle and
 * adds no setup.
 */
package com.wellara.gaia.update;

import android.app.Application;
import android.support.annotation.NonNull;

import com.wellara.gaia.app.BaseAppLifecycle;

public class UpdateAppLike extends BaseAppLifecycle {

    @Override
    public void onCreate(@NonNull Application application) {
        super.onCreate(application);
    }
}
