package com.wellara.gaia.ad.toutiao

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdManagerFactory

/**
 * Gives the Pangle SDK's ad manager, from which feed and rewarded video loads are made.
 */
object TtAdSdk {

    fun getAdManager(context: Context): TTAdManager {
        return TTAdManagerFactory.getInstance(context)
    }
}
