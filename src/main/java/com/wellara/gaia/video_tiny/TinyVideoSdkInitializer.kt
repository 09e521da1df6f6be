/*
 * App lifecycle hook that sets up the video SDK at application start with debug mode on, then logs
 * whether the SDK reports itself as installed.
 */
package com.wellara.gaia.video_tiny

import android.app.Application
import com.wellara.gaia.app.BaseAppLifecycle
import com.quavatro.ingkee.base.utils.log.Logger
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr

/**
 * 腾讯小视频，提前初始化TinyVideoSdk
 */
class TinyVideoSdkInitializer : BaseAppLifecycle() {

    private val appKey: String = "YOUR_TVK_SDK_KEY"

    override fun initSdk(application: Application) {
        // The base class setup runs before any SDK call.
        super.initSdk(application)
        TVK_SDKMgr.setDebugEnable(true)
        TVK_SDKMgr.initSdk(application, appKey, "")
        Logger.info("sdk load isInstalled= ${TVK_SDKMgr.isInstalled(application)}")
    }
}
