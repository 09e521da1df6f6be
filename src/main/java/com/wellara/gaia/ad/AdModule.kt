/*
 * Ad-module app lifecycle hook. onPreInit sets preInited before delegating to the base class.
 * initAdSdks first runs the base SDK setup, then asks TTFeedManager and BaiduFeedManager to
 * preload feed ads for ad places "3", "0" and "1", using the global application context.
 */
package com.wellara.gaia.ad

import android.app.Application
import com.wellara.gaia.ad.baidu.BaiduFeedManager
import com.wellara.gaia.ad.toutiao.TTFeedManager
import com.wellara.gaia.app.BaseAppLifecycle
import com.quavatro.ingkee.base.utils.GlobalContext

class AdModule : BaseAppLifecycle() {
    override fun onPreInit(application: Application) {
        preInited = true
        super.onPreInit(application)
    }

    override fun initAdSdks(application: Application) {
        // The super call comes first, so base initialization finishes before any preload request
        // is issued.
        super.initAdSdks(application)
        run {
            TTFeedManager.instance.loadFeedAd2(GlobalContext.getAppContext(), "3")
            BaiduFeedManager.instance.loadFeedAd(GlobalContext.getAppContext(), "3")
        }
        run {
            TTFeedManager.instance.loadFeedAd2(GlobalContext.getAppContext(), "0")
            BaiduFeedManager.instance.loadFeedAd(GlobalContext.getAppContext(), "0")
        }
        run {
            TTFeedManager.instance.loadFeedAd2(GlobalContext.getAppContext(), "1")
            BaiduFeedManager.instance.loadFeedAd(GlobalContext.getAppContext(), "1")
        }
    }

}
