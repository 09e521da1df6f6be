/*
 * Holds one feed ad in a single shape whatever its network, and builds lists of such entities from
 * TTFeedAd and Baidu NativeResponse objects. Each list builder returns null for null input and
 * otherwise converts every element in order through a private per-ad mapper. The mapper fills the
 * shared text and image fields and sets source. It keeps the raw SDK object in its matching field
 * and leaves the other one null. Fields with no counterpart in the SDK objects are set to empty
 * strings.
 */
package com.wellara.gaia.ad.model

import com.baidu.mobad.feeds.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Serialized names follow the property names except title, token and expr_str, set by
 * SerializedName; source defaults to gaia and image_type to 1 when not given.
 */
data class AdEntity(
        var ad_id: String,
        var ad_type: Int,
        var redirect_type: Int,
        var dl_url: String,
        var pic_url: String,
        var headshot: String,
        @SerializedName(value = "title") var ad_title: String,
        var pic_size: String,
        var username: String,
        @SerializedName("token") var ad_token: String,
        @SerializedName("expr_str") var ad_expr_str: String,
        var package_name: String,
        var app_name: String,
        var h5_url: String,
        var source: String = "gaia",
        var image_type: Int = 1,
        var ttFeedAd: TTFeedAd?,
        var baiduFeedAd: NativeResponse?
) : ProguardKeep {

    companion object {

        /**
         * Values of TTFeedAd.interactionType that toInteractionCode maps to redirect codes 0, 1
         * and 2.
         */
        const val TT_TYPE_OUT = 2

        const val TT_TYPE_IN = 3

        const val TT_TYPE_DOWNLOAD = 4

        private const val TT_IMAGE_VIDEO_MODE = 5

        fun fromTtAds(feedAds: List<TTFeedAd>?): List<AdEntity>? {
            if (feedAds == null) {
                return null
            }

            val adEntities = ArrayList<AdEntity>()
            feedAds.forEach { it ->
                adEntities.add(fromTtFeedAd(it))
            }
            return adEntities
        }

        private fun fromBaiduResponse(response: NativeResponse): AdEntity {
            // ad_id is the hash of the description as text, so two ads with the same description
            // get the same id; image_type keeps its default of 1.
            val adEntity = AdEntity(
                    ad_id = response.desc.hashCode().toString(),
                    ad_type = 0,
                    redirect_type = toBaiduInteractionCode(response),
                    dl_url = "",
                    pic_url = response.imageUrl,
                    headshot = response.iconUrl,
                    ad_title = response.desc,
                    pic_size = "",
                    username = response.title,
                    ad_token = "",
                    ad_expr_str = "",
                    package_name = "",
                    app_name = "",
                    h5_url = "",
                    source = "baidu",
                    ttFeedAd = null,
                    baiduFeedAd = response
            )
            return adEntity
        }

        private fun toBaiduInteractionCode(response: NativeResponse):
                Int {
            // Gives 2 when response.e() is true, the same code toInteractionCode uses for
            // TT_TYPE_DOWNLOAD, and 0 otherwise.
            return if (response.e()) 2 else 0
        }

        fun fromBaiduResponses(responses: List<NativeResponse>?): List<AdEntity>? {
            if (responses == null) {
                return null
            }

            val adEntities = ArrayList<AdEntity>()
            responses.forEach {
                adEntities.add(fromBaiduResponse(it))
            }
            return adEntities
        }

        private fun fromTtFeedAd(ttFeedAd: TTFeedAd): AdEntity {
            val adEntity = AdEntity(
                ad_id = ttFeedAd.description.hashCode().toString(),
                ad_type = 0,
                redirect_type = toInteractionCode(ttFeedAd),
                dl_url = "",
                pic_url = ttFeedAd.imageList[0].imageUrl,
                headshot = ttFeedAd.icon.imageUrl,
                ad_title = ttFeedAd.description,
                pic_size = "",
                username = ttFeedAd.title,
                ad_token = "",
                ad_expr_str = "",
                package_name = "",
                app_name = "",
                h5_url = "",
                source = "toutiao",
                image_type = toImageType(ttFeedAd),
                ttFeedAd = ttFeedAd,
                baiduFeedAd = null
            )
            return adEntity
        }

        /**
         * For example, interactionType 3 gives 1, and any value outside 2 to 4, such as 5, gives
         * 100.
         */
        private fun toInteractionCode(ttFeedAd: TTFeedAd): Int {
            return when (ttFeedAd.interactionType) {
                TT_TYPE_OUT -> 0
                TT_TYPE_IN -> 1
                TT_TYPE_DOWNLOAD -> 2
                else -> 100
            }
        }


        /**
         * An imageMode of 5 gives 0 and any other mode gives 1, the same value Baidu entities keep
         * by default.
         */
        fun toImageType(ttFeedAd: TTFeedAd): Int {
            return when {
                ttFeedAd.imageMode == TT_IMAGE_VIDEO_MODE -> 0
                else -> 1
            }
        }

    }
}
