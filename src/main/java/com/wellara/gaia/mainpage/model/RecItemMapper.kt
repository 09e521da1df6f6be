/*
 * Turns a list of VideoEntity into RecItem values, tagging each one with the same tab string and
 * keeping the input order; create returns a fresh mapper.
 */
package com.wellara.gaia.mainpage.model

class RecItemMapper {

    fun toRecItems(tab: String, list: List<VideoEntity>?): List<RecItem> {
        var videoList = mutableListOf<RecItem>()
        // A null list skips the loop, so the result is an empty list, not null.
        list?.forEach {
            videoList.add(RecItem(it.videoInfo.video_id, tab))
        }
        return videoList
    }

    companion object {
        fun create(): RecItemMapper {
            return RecItemMapper()
        }
    }
}
