/*
 * Pairs a video id with the recommendation tab string it was listed under; RecItemMapper builds
 * these.
 */
package com.wellara.gaia.mainpage.model

class RecItem(videoID: String, recTab: String) {

    val videoId: String = videoID
    val recTab: String = recTab
    val index: Int? = null

}
