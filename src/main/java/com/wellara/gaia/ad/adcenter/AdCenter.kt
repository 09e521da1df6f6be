/*
 * In-memory ad store made of three caches: gaia, toutiao and baidu. Each cache maps an (adPlace,
 * key) pair to a bounded FIFO queue of AdEntity. The put methods append lists to a cache. selectAd
 * pops one ad from the cache named by config.ad_source; if that is empty, it falls back to the
 * baidu cache and then the toutiao cache under DEFAULT_KEY, reporting each substitution. The
 * caches live in AdCenterHolder, so they are shared process-wide, and AdCenterManager reads their
 * sizes directly.
 */
package com.wellara.gaia.ad.adcenter

import android.support.annotation.VisibleForTesting
import com.wellara.gaia.ad.model.AdEntity
import com.wellara.gaia.mainpage.model.AdItemConfig
import com.wellara.gaia.track.TrackReporter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque

class AdCenter {

    internal object AdCenterHolder {
        val instanceLazy: Lazy<AdCenter> = lazy { AdCenter() }
        val gaiaCache: AdQueueMap = AdQueueMap()
        val toutiaoCache: AdQueueMap = AdQueueMap()
        val baiduCache: AdQueueMap = AdQueueMap()
    }

    @VisibleForTesting
    fun putGaiaAds(adPlace: String, key: String, ads: List<AdEntity>) {
        AdCenterHolder.gaiaCache.push(Pair(adPlace, key), ads)
    }

    @VisibleForTesting
    fun putToutiaoAds(adPlace: String, key: String, ads: List<AdEntity>) {
        AdCenterHolder.toutiaoCache.push(Pair(adPlace, key), ads)
    }

    @VisibleForTesting
    fun putBaiduAds(adPlace: String, key: String, ads: List<AdEntity>) {
        AdCenterHolder.baiduCache.push(Pair(adPlace, key), ads)
    }

    class AdEntityQueue {
        /**
         * Each queue holds at most 20 ads.
         */
        private val ads: LinkedBlockingDeque<AdEntity> = LinkedBlockingDeque(20)

        /**
         * offer returns false on a full queue, so overflow is discarded without error. For
         * example, 15 queued ads plus a 10-item list keeps only the first 5 of the new list.
         */
        fun offerAll(ads: List<AdEntity>) {
            ads.forEach { this.ads.offer(it) }
        }

        fun poll(): AdEntity? {
            // Returns the oldest ad, or null when the queue is empty.
            return ads.poll()
        }

        fun size(): Int {
            return ads.size
        }
    }

    class AdQueueMap {
        private val ads: ConcurrentHashMap<Pair<String, String>, AdEntityQueue> = ConcurrentHashMap()

        fun push(key: Pair<String, String>, ads: List<AdEntity>) {
            // The first push for a key creates its queue; later pushes append to the existing one.
            if (this.ads.containsKey(key)) {
                this.ads[key]?.offerAll(ads)
            } else {
                this.ads[key] = AdEntityQueue()
                this.ads[key]?.offerAll(ads)
            }
        }

        fun poll(key: Pair<String, String>): AdEntity? {
            return ads[key]?.poll()
        }

        /**
         * An unknown key reports 0 rather than failing.
         */
        fun size(key: Pair<String, String>): Int {
            return if (ads.containsKey(key)) {
                ads[key]!!.size()
            } else {
                0
            }
        }
    }

    /**
     * The gaia branch polls with the caller's key, while the toutiao and baidu branches always use
     * DEFAULT_KEY. Every fallback uses DEFAULT_KEY. An unrecognized ad_source returns null with no
     * fallback.
     */
    @VisibleForTesting
    fun selectAd(adPlace: String, key: String, config: AdItemConfig): AdEntity? {
        return when {
            config.ad_source == "gaia" -> {
                var ad = AdCenterHolder.gaiaCache.poll(Pair(adPlace, key))
                if (null == ad) {
                    ad = fallbackAd(adPlace, AdCenterManager.DEFAULT_KEY, config)
                }
                // Gaia ads with a null or blank source are labelled "gaia". Ads taken from the
                // fallback keep their own source.
                ad?.let {
                    if (it.source.isNullOrBlank()) {
                        it.source = "gaia"
                    }
                }
                ad
            }
            config.ad_source == "toutiao" -> {
                var ad = AdCenterHolder.toutiaoCache.poll(Pair(adPlace, AdCenterManager.DEFAULT_KEY))
                if (null == ad) {
                    ad = fallbackAd(adPlace, AdCenterManager.DEFAULT_KEY, config)
                }
                ad
            }
            config.ad_source == "baidu" -> {
                var ad = AdCenterHolder.baiduCache.poll(Pair(adPlace, AdCenterManager.DEFAULT_KEY))
                if (null == ad) {
                    ad = fallbackAd(adPlace, AdCenterManager.DEFAULT_KEY, config)
                }
                ad
            }
            else -> null
        }
    }

    /**
     * Baidu is tried before toutiao whatever source was requested. For example, a "toutiao"
     * request that misses gets a baidu ad if one is queued. Each replacement is reported with the
     * requested source and the replacement's source.
     */
    private fun fallbackAd(adPlace: String, adTab: String, ad_item_config: AdItemConfig): AdEntity? {
        return when {
            AdCenterHolder.baiduCache.size(Pair(adPlace, adTab)) > 0 -> {
                AdCenterHolder.baiduCache.poll(Pair(adPlace, adTab))?.also {
                    TrackReporter.trackAdReplace(adPlace, it.ad_id, it.image_type.toString(), ad_item_config.ad_source, it.source)
                }
            }
            AdCenterHolder.toutiaoCache.size(Pair(adPlace, adTab)) > 0 -> {
                AdCenterHolder.toutiaoCache.poll(Pair(adPlace, adTab))?.also {
                    TrackReporter.trackAdReplace(adPlace, it.ad_id, it.image_type.toString(), ad_item_config.ad_source, it.source)
                }
            }
            else -> null
        }
    }

    companion object {
        /**
         * Delegates to the holder's lazy value, so both accessors share one AdCenter.
         */
        val instance: AdCenter by lazy { AdCenterHolder.instanceLazy.value }
    }
}
