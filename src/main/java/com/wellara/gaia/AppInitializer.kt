package com.wellara.gaia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Environment
import com.facebook.drawee.backends.pipeline.Fresco
import com.quavatro.ingkee.base.utils.log.recorder.RecorderLog
import com.wellara.gaia.ad.AdModule
import com.wellara.gaia.app.BaseAppLifecycle
import com.wellara.gaia.lifecycle.ActivityLifecycleComponent
import com.wellara.gaia.network.netchange.NetChangeReceiver
import com.wellara.gaia.react.ReactAppInitializer
import com.wellara.gaia.recorder.manager.LogUploader
import com.wellara.gaia.track.TrackModule
import com.wellara.gaia.update.UpdateAppLike
import com.wellara.gaia.video_tiny.TinyVideoSdkInitializer

/**
 * The app's start-up work. The app modules are registered when the base context is attached; at
 * onCreate each passes its pre-create and create stages and the SDKs start, and the first screen
 * (the splash) starts the ad SDKs once.
 */
object AppInitializer {

    private val modules = ArrayList<BaseAppLifecycle>()

    private var adSdksStarted = false

    fun onAttachBaseContext(base: Context) {
        adSdksStarted = false
        modules.clear()
        modules.add(TrackModule())
        modules.add(AdModule())
        modules.add(UpdateAppLike())
        modules.add(TinyVideoSdkInitializer())
        modules.add(ReactAppInitializer())
    }

    fun onCreate(app: Application) {
        Fresco.initialize(app)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleComponent())
        app.registerReceiver(NetChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The recorder log writes where the shake-to-upload log job zips from.
        RecorderLog.init("Gaia", Environment.getExternalStorageDirectory().absolutePath + "/Gaia/recorder_log")
        LogUploader.getInstance().start(app)
        // The pre-create hooks take the Application, which is one only from onCreate on; a module
        // sets its flag once it has passed that stage.
        for (module in modules) {
            if (!module.preInited) {
                module.onPreInit(app)
            }
            if (!module.isPreCreated) {
                module.onAppPreCreate(app)
            }
        }
        for (module in modules) {
            module.onAppCreate(app)
            module.onCreate(app)
            module.initSdk(app)
        }
    }

    /**
     * The ads are loaded for the screens after the splash.
     */
    fun init(activity: Activity) {
        if (adSdksStarted) {
            return
        }
        adSdksStarted = true
        for (module in modules) {
            module.initAdSdks(activity.application)
        }
    }
}
