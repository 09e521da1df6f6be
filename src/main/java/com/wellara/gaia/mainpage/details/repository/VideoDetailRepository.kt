/*
 * Serves the video-detail screen. loadVideo pairs the local database with a network fetch through
 * NetworkBoundResource. getPagedFeed builds a paged feed whose state LiveData follow whichever
 * data source the factory created last. The like, unlike, favorite and unfavorite calls send a
 * network request and, on success, run a count query against the local video table. A single tab
 * session id, generated lazily, is shared by every paged feed this instance builds.
 */
package com.wellara.gaia.mainpage.details.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.paging.LivePagedListBuilder
import android.support.annotation.NonNull
import android.text.TextUtils
import com.wellara.gaia.favorite.model.FavoriteDataNetManager
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.db.VideoDb
import com.wellara.gaia.mainpage.details.model.VideoLikeModel
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.NetworkBoundResource
import com.wellara.gaia.network.NetworkResponse
import com.wellara.gaia.network.paging.PagingResult
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.widget.recycler.paging.PagingConfigFactory
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.text.StringUtil
import java.util.concurrent.Executor
import rx.schedulers.Schedulers

class VideoDetailRepository constructor(private val apiService: VideoApi, private val videoDb: VideoDb,private var ioExecutor:Executor) {

     fun getApi(): VideoApi = apiService
     fun getDb(): VideoDb = videoDb


    /**
     * Loads the video with the given id; a fetched video is stored in the database.
     */
    fun loadVideo(videoId: String): LiveData<NetworkResponse<VideoEntity>> =
            object : NetworkBoundResource<VideoEntity, Videos>(ioExecutor) {
                override fun saveCallResult(item: Videos) {
                    saveVideos(item)
                }

                // isValid always returns true, so shouldFetch asks for a network fetch on every
                // load.
                override fun shouldFetch(data: VideoEntity?): Boolean {
                    return isValid(data)
                }

                @NonNull
                override fun loadFromDb(): LiveData<VideoEntity> {
                    return getDb().videoDao().observeVideo(id = videoId)
                }

                protected  fun isValid(data: VideoEntity?): Boolean {
                    return true
                }

                @NonNull
                override fun createCall(): LiveData<ApiResponse<Videos>>{ return getApi().searchVideoById(videoId) }


                /**
                 * Inserts the first fetched video, or, when it is already stored,
                 * updates the stored token and expr.
                 */
                protected   fun saveVideos(@NonNull videos: Videos) {
                    // Only the first fetched video is stored; an empty or null list stores
                    // nothing.
                    val from = videos?.videos
                    from?.apply {
                        if (this.isNotEmpty() && this[0] != null) {
                            val item = this[0]
                            // The stored row is read before updateVideo runs, so its token and
                            // expr are still available afterwards.
                            val first = getDb().videoDao().getVideoById(item.videoInfo.video_id)
                            val info = first?.videoInfo

                            val insertResult = getDb().videoDao().updateVideo(item)

                            // When the update changes zero rows, the video is not stored yet. It
                            // is inserted, and the token step is skipped.
                            if (insertResult == 0){
                                getDb().videoDao().insertVideo(item)
                                return@apply
                            }

                            // The token and expr read before the update are written back when
                            // either one is non-empty. For example, a stored token "a" is
                            // rewritten after the fetched item has been saved over that row.
                            if (info != null && (!TextUtils.isEmpty(info.token) || !TextUtils.isEmpty(info.expr_str))){
                                getDb().videoDao().updateTokenAndExpr(videoId = info.video_id, expr_str = info.expr_str, token = info.token)
                            }
                        }
                    }
                }

            }.asLiveData()


    /**
     * A 24-character random string, created on first use and reused for the lifetime of this
     * repository.
     */
    private val tabSessionIdLazy = lazy {
        StringUtil.randomString(24)
    }

    private fun getTabSessionId() = tabSessionIdLazy.value


    /**
     * page is used both as the data source's page size and as the argument to PagingConfigFactory.
     */
    fun getPagedFeed(videoId: String, page: Int): PagingResult<FeedItem> {
        val sourceFactory = CommentSourceFactory(apiService, videoId, page, ioExecutor,getTabSessionId())
        val pagedList = LivePagedListBuilder(sourceFactory, PagingConfigFactory.create(page))
                .setFetchExecutor(ioExecutor)
                .build()
        // switchMap moves to the new source whenever the factory posts one, as it does after
        // invalidate triggers create again, so these streams always reflect the current source.
        val initialState = Transformations.switchMap(sourceFactory.getSourceLiveData(), {
            it.initialState
        })
        val refreshState = Transformations.switchMap(sourceFactory.getSourceLiveData(), {
            it.networkState
        })
        val feedList = Transformations.switchMap(sourceFactory.getSourceLiveData(), {
            it.feedList
        })
        val videoList = Transformations.switchMap(sourceFactory.getSourceLiveData(), {
            it.videoList
        })
        return PagingResult(
                pagedList = pagedList,
                initialState = initialState,
                networkState = refreshState,
                retry = { sourceFactory.getSourceLiveData().value?.runPendingRetry() },
                refresh = { sourceFactory.getSourceLiveData().value?.invalidate() },
                feedList = feedList,
                videoList = videoList
        )
    }


    /**
     * Only successful responses get through the filter. The request subscribes on a new thread and
     * the result is handled on the io scheduler, so the count query runs off the main thread.
     * Errors are swallowed by the empty handler.
     */
    fun like(videoId:String){
        apiService.addVideoLike(videoId)
                .filter { null != it && it.isSuccess }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe({t ->
                    t?.run {
                        val data: VideoLikeModel? = t.data
                        if (null != data){
                            // The range runs from 1 to the server's like total; a missing total
                            // makes the non-null assertion throw.
                            queryCountRange(videoId, 1, data.total!!)
                        }else{
                            ToastUtil.show(t.message)
                        }
                    }

                }, { })
    }

    /**
     * Same flow as like, with the count range starting at 0 instead of 1.
     */
    fun unlike(videoId: String){
        apiService.removeVideoLike(videoId)
                .filter { null != it && it.isSuccess }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe({t ->
                    t?.run {
                        val data: VideoLikeModel? = t.data
                        if (null != data){
                            queryCountRange(videoId, 0, data.total!!)
                        }else{
                            ToastUtil.show(t.message)
                        }
                    }
                }, { })
    }

    /**
     * The response body is ignored; any successful response runs the count query with 1.
     */
    fun favorite(videoId: String){
        FavoriteDataNetManager.addFavorite(videoId)
                .filter { null != it &&  it.isSuccess }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe({t ->
                    queryCount(videoId, 1)
                }, { })

    }

    /**
     * Mirrors favorite, running the count query with 0.
     */
    fun unfavorite(videoId: String){
        FavoriteDataNetManager.removeFavorite(videoId)
                .filter { null != it && it.isSuccess  }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .subscribe({t ->
                    queryCount(videoId, 0)
                }, { })
    }

    /**
     * The DAO does the counting; this wrapper only forwards the id and both bounds.
     */
    private fun queryCountRange(id: String, from: Int, to: Int): Int = videoDb.videoDao().countInRange(id, from, to)

    private fun queryCount(id: String, likes: Int): Int = videoDb.videoDao().countFrom(id, likes)


}
