package com.wellara.gaia.mainpage.model

import android.support.v7.util.DiffUtil
import com.google.gson.annotations.SerializedName
import com.wellara.gaia.user.model.UserEntity
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One video as the feed, detail and author lists send it: the video's own info, its author, and
 * the counts and flags for the user who asked (liked / collected are 1 when set). The same object
 * is kept as a row of VideoDb and posted on EventBus when the details page shows it.
 */
data class VideoEntity(
        @SerializedName("video_info")
        var videoInfo: VideoInfo,
        @SerializedName("user")
        var user: UserEntity?,
        @SerializedName("watch_count")
        var watch_count: Int, //播放次数
        @SerializedName("like_count")
        var like_count: Int, //点赞数
        @SerializedName("liked")
        var liked: Int, //是否点赞
        @SerializedName("collected")
        var collected: Int //是否收藏
) : ProguardKeep {

    companion object {
        /**
         * Rows are the same video when their video ids are equal, and unchanged when all fields are.
         */
        val VIDEO_DIFF: DiffUtil.ItemCallback<VideoEntity> = object : DiffUtil.ItemCallback<VideoEntity>() {
            override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
                    oldItem.videoInfo.video_id == newItem.videoInfo.video_id

            override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
                    oldItem == newItem
        }
    }
}
