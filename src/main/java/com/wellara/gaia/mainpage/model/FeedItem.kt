package com.wellara.gaia.mainpage.model

import com.wellara.gaia.ad.model.AdEntity

/**
 * One row of a feed list: a video or an ad, the other one null.
 */
data class FeedItem(
        val video: VideoEntity?,
        val ad: AdEntity?
) {

    /**
     * The video's id, or the ad's id for an ad row.
     */
    val key: String
        get() = video?.videoInfo?.video_id ?: ad?.ad_id ?: ""

    companion object {
        @JvmStatic
        fun fromVideo(video: VideoEntity): FeedItem = FeedItem(video, null)

        @JvmStatic
        fun fromAd(ad: AdEntity): FeedItem = FeedItem(null, ad)
    }
}
