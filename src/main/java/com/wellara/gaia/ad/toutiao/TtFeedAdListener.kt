/*
 * Receives feed ad results for one ad place: errors are only logged, while successful loads are
 * filtered to ads whose first image has a non-empty url, converted by AdEntity.fromTtAds and
 * cached in AdCenterManager under that place.
 */
package com.wellara.gaia.ad.toutiao

import android.text.TextUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.wellara.gaia.ad.adcenter.AdCenterManager
import com.wellara.gaia.ad.model.AdEntity
import com.quavatro.ingkee.base.utils.log.Logger

class TtFeedAdListener constructor(private val adPlace: String) : TTAdNative.FeedAdListener {

    override fun onError(code: Int, message: String) {
        Logger.log(true, "ad: load tt feed ad failure", message)
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        // A null or empty result returns early, so cacheGaiaAds is not called.
        if (ads == null || ads.isEmpty())
            return
        val arrayList = ArrayList<TTFeedAd>()
        Logger.log(true, "ad: load tt feed ad success")
        // keep only ads whose first image has a url
        ads.filter {
            val image = it.imageList?.firstOrNull()
            image != null && !TextUtils.isEmpty(image.imageUrl)
        }.forEach {
            arrayList.add(it)
        }
        // For example, three ads where one has an empty imageUrl leave two to convert; a null
        // conversion result caches nothing.
        AdEntity.fromTtAds(arrayList)?.let { AdCenterManager.instance.cacheGaiaAds(adPlace, it) }
    }
}
