/*
 * Lets React Native JavaScript open an in-app destination by handing the given URL to
 * Router.LoginRouter with the default login route target.
 */
package com.wellara.gaia.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.wellara.gaia.router.Router

class ReactRouteModule(context: ReactApplicationContext):ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "ReactRouteModule"
    }

    @ReactMethod
    fun jumpToDestinations(url: String){
        // Passes the application context, so this call needs no current activity.
        Router.LoginRouter.route(reactApplicationContext, url, Router.LoginRouteConfig.LoginRouteTarget.defaultTarget())
    }
}
