/*
 * Describes one video as decoded by Gson, with each field bound to a JSON key through
 * SerializedName.
 */
package com.wellara.gaia.mainpage.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Each SerializedName key matches its property name, so renaming a property leaves its JSON key
 * unchanged. There is no no-argument constructor, so Gson may create instances without running the
 * constructor. When keys are missing, the "0" default is then not applied and non-null fields can
 * be null.
 */
data class VideoInfo(
        @SerializedName("video_id")
        var video_id: String = "0", //视频文件ID
        @SerializedName("source_vid")
        var source_vid: String?, //原始视频ID
        @SerializedName("video_type")
        var video_type: Int?, //视频文件标识
        @SerializedName("token")
        var token: String?,
        @SerializedName("uid")
        var uid: Int, //该视频发布者ID
        @SerializedName("title")
        var title: String, //视频标题
        @SerializedName("poster_url")
        var poster_url: String, //视频封面图片
        @SerializedName("summary")
        var summary: String, //描述
        @SerializedName("publish_time")
        var publish_time: Long, //发布时间
        @SerializedName("cover")
        var cover: Cover?, //封面图片
        @SerializedName("play_info")
        var play_info: play_info?, //各清晰度的播放地址
        @SerializedName("expr_str")
        var expr_str: String?,
        @SerializedName("share_url")
        var share_url: String?, //分享url
        @SerializedName("source_type")
        var source_type: Int,
        @SerializedName("tab_name")
        var tab_name: String,
        @SerializedName("tab")
        var tab: String
) : ProguardKeep
