/*
 * Facade over AdCenter.instance. The cache methods feed ad lists into its caches. queryAds builds
 * one result list for an AdConfig by calling selectAd once per AdItemConfig, then asks the feed
 * managers to reload whenever the toutiao or baidu DEFAULT_KEY queue for that place runs low after
 * selection. queryDefaultAds is queryAds with DEFAULT_KEY as the tab key.
 */
package com.wellara.gaia.ad.adcenter

import com.wellara.gaia.ad.baidu.BaiduFeedManager
import com.wellara.gaia.ad.model.AdEntity
import com.wellara.gaia.ad.toutiao.TTFeedManager
import com.wellara.gaia.mainpage.model.AdConfig
import com.wellara.gaia.mainpage.model.AdItemConfig
import com.wellara.gaia.mainpage.model.VideoAdTypeModel
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger

class AdCenterManager {
    internal object AdCenterManagerHolder {
        val instanceLazy: Lazy<AdCenterManager> = lazy { AdCenterManager() }
        val adCenter: AdCenter = AdCenter.instance
    }

    fun cacheVideoAds(adPlace: String, videoAds: VideoAdTypeModel?) {
        cacheVideoAdsForKey(adPlace, DEFAULT_KEY, videoAds)
    }

    fun cacheVideoAdsForKey(adPlace: String, key: String, videoAds: VideoAdTypeModel?) {
        // A null model is ignored; otherwise its ad_list goes into the gaia cache.
        videoAds?.let { AdCenterManagerHolder.adCenter.putGaiaAds(adPlace, key, videoAds.ad_list) }
    }

    // 存入头条广告缓存
    fun cacheGaiaAds(adPlace: String, ads: List<AdEntity>) {
        // Stores the list in the toutiao cache under DEFAULT_KEY.
        AdCenterManagerHolder.adCenter.putToutiaoAds(adPlace, DEFAULT_KEY, ads)
    }

    fun cacheBaiduAds(adPlace: String, ads: List<AdEntity>) {
        AdCenterManagerHolder.adCenter.putBaiduAds(adPlace, DEFAULT_KEY, ads)
    }

    fun queryAds(tabKey: String, adConfig: AdConfig?): List<AdEntity>? {
        if (null != adConfig) {
            val adPlace = adConfig.ad_place.toString()
            val selectAds = arrayListOf<AdEntity>()
            adConfig.ad_list.forEach {
                // Each element is cast to AdItemConfig, so an element of another type throws
                // ClassCastException.
                val adItem = it as AdItemConfig
                val entity = AdCenterManagerHolder.adCenter.selectAd(adPlace, tabKey, adItem)
                // Items whose selection returns null are skipped, so the result can be shorter
                // than ad_list or even empty.
                entity?.let {
                    Logger.log(true, "ad: query ad success:", it.source)
                    selectAds.add(it)
                }
            }

            // The thresholds are checked after selection, so ads just consumed count against them.
            // For example, 5 queued toutiao ads minus 1 taken leaves 4, which triggers a reload;
            // baidu reloads below 10.
            if (AdCenter.AdCenterHolder.toutiaoCache.size(Pair(adPlace, DEFAULT_KEY)) < 5) {
                TTFeedManager.instance.loadFeedAd2(GlobalContext.getAppContext(), adPlace)
            }
            if (AdCenter.AdCenterHolder.baiduCache.size(Pair(adPlace, DEFAULT_KEY)) < 10) {
                BaiduFeedManager.instance.loadFeedAd(GlobalContext.getAppContext(), adPlace)
            }

            return selectAds
        }
        // A null config returns null rather than an empty list and triggers no reload.
        return null
    }

    fun queryDefaultAds(adConfig: AdConfig?): List<AdEntity>? {
        return queryAds(DEFAULT_KEY, adConfig)
    }

    companion object {
        /**
         * This key is used for every toutiao and baidu cache entry and for every fallback lookup.
         */
        const val DEFAULT_KEY = "DEFAULT_KEY"

        val instance: AdCenterManager by lazy { AdCenterManagerHolder.instanceLazy.value }
    }

}
