/*
 * Picks the stream URL to play from a play_info's play_list and decodes the picked entry's
 * main_url with Base64Util. getPlayUrl clears the two URL fields and scans the list once. It then
 * returns the wifi pick if one was set, and the default pick otherwise.
 */
package com.wellara.gaia.video_tiny.time

import com.wellara.gaia.mainpage.model.play_info
import com.wellara.gaia.network.Network
import com.wellara.gaia.network.type.NetworkType
import com.wellara.gaia.util.Base64Util
import com.quavatro.ingkee.base.utils.log.Logger

class VideoPlayStrategy {

    companion object {
        private val DEFINITION_720p = "720p"
        private val DEFINITION_480P = "480p"
        private val DEFINITION_360P = "360p"

        fun getDefinition720p(): String = DEFINITION_720p

    }

    private var wifiUrl: String = ""

    private var defaultUrl: String = ""

    // On wifi the 720p stream wins; otherwise the stream of the default definition is used.
    fun getPlayUrl(mPlayInfo : play_info): String {
        val isUseWifi = Network.isNetworkType(NetworkType.WIFI)
        var videoUrl: String?
        var encodeVideoUrl: String
        // Cleared on each call so a URL from an earlier play_info is never returned for this one.
        wifiUrl = ""
        defaultUrl = ""
        val playLists = mPlayInfo!!.play_list

        for (playItem in playLists) {

            // With no default definition, the first entry becomes the default even on wifi, and
            // the scan stops there.
            if (mPlayInfo.default_definition.isNullOrEmpty()) {
                videoUrl = playItem?.play_url?.main_url?.url
                encodeVideoUrl = Base64Util.decode(videoUrl)
                defaultUrl = encodeVideoUrl
                Logger.d(true, "parseVideoData default_definition null, definition=${playItem?.definition}, encodeVideoUrl= $videoUrl, videoUrl= $defaultUrl")
                break
            }


            // Example: with [360p, 720p], default 360p and wifi on, the first entry sets
            // defaultUrl, then this branch sets wifiUrl and stops, so 720p is returned.
            if (isUseWifi && getDefinition720p() == playItem?.definition) {
                videoUrl = playItem?.play_url?.main_url?.url
                encodeVideoUrl = Base64Util.decode(videoUrl)
                wifiUrl = encodeVideoUrl
                Logger.d(true, "parseVideoData isUseWifi definition=${playItem?.definition}," +
                        "encodeVideoUrl= $videoUrl, videoUrl= $wifiUrl")
                break
            }

            // This uses continue, not break, so a later entry with the same definition overwrites
            // defaultUrl.
            if (playItem?.definition == mPlayInfo.default_definition) {
                videoUrl = playItem?.play_url?.main_url?.url
                encodeVideoUrl = Base64Util.decode(videoUrl)
                defaultUrl = encodeVideoUrl
                Logger.d(true, "parseVideoData default_definition= ${playItem?.definition}, " +
                        "encodeVideoUrl=$videoUrl, videoUrl= $defaultUrl")
                continue
            }

        }

        Logger.i(true, "VideoPlayStrategy result mVideoWifiUrl=$wifiUrl, mVideoDefaultUrl=$defaultUrl")

        // If nothing matched, both fields are empty, so the empty string comes back.
        return if (wifiUrl.isEmpty()) {
            defaultUrl
        } else {
            wifiUrl
        }

    }

}
