package com.wellara.gaia.react.hotfix

import android.app.Application
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ViewManager
import com.wellara.gaia.react.module.ReactRouteModule
import com.wellara.gaia.react.module.ReactShareModule
import com.wellara.gaia.react.module.ReactUserModule

/**
 * The app's React Native host: React's main package and the app's modules. The JS bundle is the
 * latest one downloaded to the hot-update folder when there is one and hot updates are on;
 * otherwise the bundle built into the assets.
 */
class HotfixReactHost(application: Application) : ReactNativeHost(application) {

    override fun getUseDeveloperSupport(): Boolean {
        return false
    }

    override fun getPackages(): List<ReactPackage> {
        return listOf(MainReactPackage(), GaiaReactPackage())
    }

    override fun getJSBundleFile(): String? {
        val config = ReactBundleConfig.instance
        if (!config.isEnabled) {
            return null
        }
        return config.getBundleFile()?.absolutePath
    }

    private class GaiaReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(ReactRouteModule(reactContext), ReactShareModule(reactContext), ReactUserModule(reactContext))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }
}
