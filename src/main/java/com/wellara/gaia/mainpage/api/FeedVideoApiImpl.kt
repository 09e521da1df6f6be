/*
 * Implements VideoApi. Each call wraps its arguments in a nested parameter class and passes it to
 * a CachedHttpRequest built from the global context, together with an ApiResponse that carries the
 * expected model class. The @RequestUrl annotation on each parameter class supplies the URL key
 * and builder, and its @SerializedName fields name the request parameters. Most methods return the
 * resulting Observable to the caller without subscribing. searchVideoById instead subscribes
 * itself and delivers the outcome through LiveData via SearchVideoCallback.
 */
package com.wellara.gaia.mainpage.api

import android.arch.lifecycle.MutableLiveData

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.mainpage.details.model.VideoLikeModel
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.CachedHttpRequest
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.RequestUrl
import com.quavatro.ingkee.network.http.param.ParamEntity

import rx.Observable
import rx.functions.Action1

class FeedVideoApiImpl : VideoApi{

    override fun getFeedVideos(tab_code: String, count: Int, tab_session_id: String): Observable<ApiResponse<Videos>> {
        val param = ReqFeedVideoParam(tab_code, count, tab_session_id)
        // The model class is passed explicitly because the generic type argument is erased at
        // runtime, so ApiResponse cannot recover Videos on its own.
        val respModel = ApiResponse<Videos>(Videos::class.java)
        val legacy = CachedHttpRequest.create(GlobalContext.getContext()).executeLegacy(param, respModel, null, 0.toByte() /* no cache */)
        return legacy
    }

    /**
     * Same pattern as getFeedVideos, but it is keyed by a video id and targets the video-page feed
     * URL.
     */
    override fun getVideoDetailFeed(videoID:String, count:Int, tabSessionID:String): Observable<ApiResponse<Videos>> {
        val param = ReqVideoDetailFeedVideoParam(videoID, count, tabSessionID)
        val respModel = ApiResponse<Videos>(Videos::class.java)
        val legacy = CachedHttpRequest.create(GlobalContext.getContext()).executeLegacy(param, respModel, null, 0.toByte() /* no cache */)
        return legacy
    }

    /**
     * Both like calls return a VideoLikeModel response and go through executeLegacyAlt rather than
     * executeLegacy.
     */
    override fun addVideoLike(videoID: String): Observable<ApiResponse<VideoLikeModel>> {
        val param = ReqVideoAddLikeParam(videoID)
        val respModel = ApiResponse<VideoLikeModel>(VideoLikeModel::class.java)
        return CachedHttpRequest.create(GlobalContext.getContext()).executeLegacyAlt(param, respModel, null, 0.toByte() /* no cache */)
    }

    override fun removeVideoLike(videoID: String): Observable<ApiResponse<VideoLikeModel>> {
        val param = ReqVideoDeleteLikeParam(videoID)
        val respModel = ApiResponse<VideoLikeModel>(VideoLikeModel::class.java)
        return CachedHttpRequest.create(GlobalContext.getContext()).executeLegacyAlt(param, respModel, null, 0.toByte() /* no cache */)
    }

    /**
     * Not declared in VideoApi. It exposes the raw Observable that searchVideoById subscribes to.
     */
    fun searchVideoObservable(videoId:String) : Observable<ApiResponse<Videos>>{
        val param = ReqSearchVideoByIdParam(videoId)
        val respModel = ApiResponse<Videos>(Videos::class.java)
        return CachedHttpRequest.create(GlobalContext.getContext()).executeLegacy(param, respModel, null, 0.toByte() /* no cache */)
    }

    /**
     * Returns the LiveData immediately, so it is empty until the request finishes. postValue is
     * used because the callbacks may run off the main thread. On success observers receive the
     * ApiResponse, and on failure they receive null.
     */
    override fun searchVideoById(videoId:String): MutableLiveData<ApiResponse<Videos>> {
        val result = MutableLiveData<ApiResponse<Videos>>()
        // On error result receives null, so its observers can tell the failure apart.
        searchVideoObservable(videoId).subscribe(SearchVideoCallback(videoId, result), Action1<Throwable> { result.postValue(null) })
        return result
    }

    /**
     * The cursor argument is sent under the field name "page", so callers pass the page cursor
     * here.
     */
    override fun getAuthorVideos(authorUid: Int, cursor: Int, pageSize: Int): Observable<ApiResponse<Videos>> {
        val param = ReqAutorVideoParam(authorUid, cursor, pageSize)
        val respModel = ApiResponse<Videos>(Videos::class.java)
        val legacy = CachedHttpRequest.create(GlobalContext.getContext()).executeLegacy(param, respModel, null, 0.toByte() /* no cache */)
        return legacy
    }


    /**
     * A single string goes out under the plural field "video_ids".
     */
    @RequestUrl(urlKey = "GAIA_FEED_VIDEOS_AGGREGATE", builder = GaiaDefaultURLBuilder::class)
    class ReqSearchVideoByIdParam(@SerializedName("video_ids") val video_ids:String) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_FEED_SHOW", paramName = "tab_session_id", builder = GaiaDefaultURLBuilder::class)
    class ReqFeedVideoParam(@SerializedName("tab_code") val tab_code:String,
                            @SerializedName("count") val count:Int,
                            @SerializedName("tab_session_id") val tab_session_id:String
    ) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_FEED_VIDEO_PAGE_SHOW", builder = GaiaDefaultURLBuilder::class)
    class ReqVideoDetailFeedVideoParam(@SerializedName("video_id") val video_id:String,
                                       @SerializedName("count") val count:Int,
                                       @SerializedName("tab_session_id") val tab_session_id:String
    ) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_FEED_PROFILE_SHOW", builder = GaiaDefaultURLBuilder::class)
    class ReqAutorVideoParam(@SerializedName("author_uid") val author_uid:Int,
                             @SerializedName("page") val page:Int,
                             @SerializedName("page_size") val page_size:Int
    ) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_LIKES_UPDATE", builder = GaiaDefaultURLBuilder::class)
    class ReqVideoAddLikeParam(@SerializedName("video_id") val video_id:String) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_LIKES_DELETE", builder = GaiaDefaultURLBuilder::class)
    class ReqVideoDeleteLikeParam(@SerializedName("video_id") val video_id:String) : ParamEntity()

    /**
     * Has no fields, so the URL key alone defines the request.
     */
    @RequestUrl(urlKey = "GAIA_OPER_POPUP_BUBBLE_ALERT", builder = GaiaDefaultURLBuilder::class)
    class ReqDetailVideoInfoParam() : ParamEntity()

    /**
     * Requests ads for a user, placement and type; all three values are sent as-is.
     */
    @RequestUrl(urlKey = "GAIA_FEED_ADVERT_SHOW", builder = GaiaDefaultURLBuilder::class)
    class ReqVideoAdParam(@SerializedName("uid") val uid:Int,
                          @SerializedName("ad_place") val ad_place:String,
                          @SerializedName("ad_type") val ad_type:String
    ) : ParamEntity()

}
