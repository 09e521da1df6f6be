/*
 * Hooks React Native bundle upkeep into app startup. It sets the pre-create flag before
 * delegating. On create it starts a bundle update check, deletes outdated bundles and logs version
 * details, including the newest local bundle.
 */
package com.wellara.gaia.react

import android.app.Application
import com.wellara.gaia.app.BaseAppLifecycle
import com.wellara.gaia.react.hotfix.ReactBundleConfig
import com.wellara.gaia.react.hotfix.ReactBundleUpdater
import com.quavatro.ingkee.base.utils.log.Logger

class ReactAppInitializer : BaseAppLifecycle() {

    override fun onAppPreCreate(application: Application) {
        // flag inherited from BaseAppLifecycle, set before the base class runs
        isPreCreated = true
        super.onAppPreCreate(application)
    }

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)

        // The update check starts before outdated bundles are pruned. Each step, and the log line
        // below, uses its own new instance.
        ReactBundleUpdater().checkForUpdate()
        ReactBundleConfig().deleteOutdatedBundles()


        Logger.i(true, "------- REACT INFO --------")
        Logger.i(true, "(react) Native Bridge Version:  3")
        Logger.i(true, "(react) BuiltIn Bundle Version: 5")
        Logger.i(true, "(react) Local Latest Bundle: ${ReactBundleConfig().findLatestBundle()}")
    }
}
