/*
 * Maps an ad place key to a placement id and starts a feed request whose results arrive later
 * through a FeedLoadCallback bound to the same context and place. The single shared instance is
 * created lazily on first access.
 */
package com.wellara.gaia.ad.baidu

import android.content.Context
import com.baidu.mobad.feeds.d
import com.quavatro.ingkee.base.utils.log.Logger

class BaiduFeedManager {

    companion object {
        val instance: BaiduFeedManager by lazy {
            BaiduFeedManager()
        }
    }

    fun loadFeedAd(context: Context, adPlace: String) {
        Logger.log(true, "load tt ad, adPlace: ", adPlace)

        // Only places 0, 1 and 3 have an id; any other place, such as 2, gives null, which is
        // still passed to the request.
        val codeId: String? = when (adPlace) {
            "0" -> "5890422"
            "1" -> "5890425"
            "3" -> "5874060"
            else -> null
        }


        val adListener = FeedLoadCallback(context, adPlace)
        val interstitialAd = com.baidu.mobad.feeds.a(context, codeId, adListener)
        val videoAdParameter = d.a().c(3).b(388).a(690).a()
        interstitialAd.a(videoAdParameter)
    }

}
