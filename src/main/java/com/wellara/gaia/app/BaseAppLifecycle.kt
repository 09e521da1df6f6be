package com.wellara.gaia.app

import android.app.Application

/**
 * An app module's start hooks, run by the app's initializer. Each does nothing here: a module
 * overrides the ones it needs and sets the flag of the stage it has passed.
 */
open class BaseAppLifecycle {

    var preInited: Boolean = false

    var isPreCreated: Boolean = false

    open fun onPreInit(application: Application) {
    }

    open fun onAppPreCreate(application: Application) {
    }

    open fun onAppCreate(application: Application) {
    }

    open fun onCreate(application: Application) {
    }

    open fun initAdSdks(application: Application) {
    }

    open fun initSdk(application: Application) {
    }
}
