/*
 * The video operations used by the main page: author, feed and detail-feed lists, liking and
 * unliking, and lookup by id. The list and like calls return Observables that the caller
 * subscribes to. searchVideoById returns LiveData that is filled in later, and receives null on
 * failure in FeedVideoApiImpl.
 */
package com.wellara.gaia.mainpage.api

import android.arch.lifecycle.MutableLiveData

import com.wellara.gaia.mainpage.details.model.VideoLikeModel
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.response.ApiResponse

import rx.Observable

interface VideoApi {

    fun getAuthorVideos(authorUid:Int, cursor:Int, pageSize:Int): Observable<ApiResponse<Videos>> // 账号主页视频列表

    fun getFeedVideos(tab_code:String, count:Int, tab_session_id:String): Observable<ApiResponse<Videos>> // 主页Feed数据

    /**
     * Keyed by a video id, for the feed shown on a video's detail page.
     */
    fun getVideoDetailFeed(videoID:String, count:Int, tab_session_id:String): Observable<ApiResponse<Videos>>

    fun addVideoLike(videoID:String): Observable<ApiResponse<VideoLikeModel>>

    fun removeVideoLike(videoID:String): Observable<ApiResponse<VideoLikeModel>>

    fun searchVideoById(videoId:String): MutableLiveData<ApiResponse<com.wellara.gaia.mainpage.model.Videos>>

}
