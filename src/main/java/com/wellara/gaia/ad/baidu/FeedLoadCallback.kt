/*
 * Receives the outcome of a feed ad request: it filters and converts successful responses to
 * AdEntity objects and caches them under the place given at construction, while failures are only
 * logged.
 */
package com.wellara.gaia.ad.baidu

import android.content.Context
import android.text.TextUtils
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.a.a_2
import com.wellara.gaia.ad.adcenter.AdCenterManager
import com.wellara.gaia.ad.model.AdEntity
import com.quavatro.ingkee.base.utils.log.Logger

class FeedLoadCallback(
        private val context: Context,
        private val adPlace: String) : a_2 {


    override fun a(responses: MutableList<out NativeResponse>?) {
        // A null or empty batch returns before the success log, so this call caches nothing.
        if (responses == null || responses.isEmpty()) {
            return
        }
        val list = ArrayList<NativeResponse>()
        Logger.log(true, "ad: load baidu feed ad success")
        // Keeps only responses for which a(context) is true and whose imageUrl is non-empty; if
        // none remain, the empty list is still converted and cached.
        responses.filter {
            it.a(context) && TextUtils.isEmpty(it.imageUrl).not()
        }.forEach {
            list.add(it)
        }
        val adEntities = AdEntity.fromBaiduResponses(list)

        if(adEntities != null){
            AdCenterManager.instance.cacheBaiduAds(adPlace, adEntities)
        }
    }

    /**
     * The error is logged and nothing else happens for this place.
     */
    override fun a(errorCode: NativeErrorCode) {
        Logger.log(true, "ad: request baidu feed ad failure", errorCode.toString())
    }

}
