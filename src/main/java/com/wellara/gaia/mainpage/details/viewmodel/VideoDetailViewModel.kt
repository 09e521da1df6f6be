/*
 * Drives a video detail screen from a single video id. updateVideoIdIfChanged sets that id. A
 * switchMap then loads the video entity from the repository, and a map asks the repository for a
 * PagingResult of feed items. The public LiveData each switchMap onto one field of the current
 * PagingResult, so observers move to the new source when the id changes. The load and refresh
 * methods only forward an id to the repository's like, unlike, favorite and unfavorite calls, and
 * never touch the id.
 */
package com.wellara.gaia.mainpage.details.viewmodel

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.PagedList
import com.wellara.gaia.mainpage.details.repository.VideoDetailRepository
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.network.NetworkResponse
import com.wellara.gaia.network.paging.NetworkState
import com.wellara.gaia.network.paging.PagingResult
import com.quavatro.ingkee.base.utils.text.StringUtil

class VideoDetailViewModel(private val videoDetailRepo: VideoDetailRepository) : ViewModel() {
    /**
     * This is the single input; every LiveData below derives from it and emits nothing until
     * updateVideoIdIfChanged sets a value.
     */
    private val videoIdLiveData: MutableLiveData<String> = MutableLiveData()
    private val videoEntityLiveData: LiveData<NetworkResponse<VideoEntity>>

    private val commentsSourceLiveData: LiveData<PagingResult<FeedItem>>

    /**
     * These selector objects are stateless and are reused as switchMap functions; each picks one
     * LiveData field out of a PagingResult.
     */
    private object PagedListSelector : Function<PagingResult<FeedItem>, LiveData<List<FeedItem>>> {
        override fun apply(source: PagingResult<FeedItem>): LiveData<List<FeedItem>> {
            return source.feedList
        }
    }

    private object PagedListSelector2 : Function<PagingResult<FeedItem>, LiveData<PagedList<FeedItem>>> {
        override fun apply(source: PagingResult<FeedItem>): LiveData<PagedList<FeedItem>> {
            return source.pagedList
        }
    }

    private object NetworkStateSelector : Function<PagingResult<FeedItem>, LiveData<NetworkState>> {
        override fun apply(source: PagingResult<FeedItem>): LiveData<NetworkState> {
            return source.networkState
        }
    }

    private object RefreshItemsSelector : Function<PagingResult<FeedItem>, LiveData<List<FeedItem>>> {
        override fun apply(source: PagingResult<FeedItem>): LiveData<List<FeedItem>> {
            return source.videoList
        }
    }

    val videoEntity: LiveData<VideoEntity>

    val pagedList: LiveData<PagedList<FeedItem>>
    private val networkState: LiveData<NetworkState>

    val firstPageItems: LiveData<List<FeedItem>>
    val refreshItems: LiveData<List<FeedItem>>


    init {
        // switchMap replaces the source with each new id's loadVideo LiveData, so results still
        // arriving for an earlier id stop reaching observers.
        videoEntityLiveData = Transformations.switchMap(videoIdLiveData
        ) { videoId -> videoDetailRepo.loadVideo(videoId) }

        // map rather than switchMap: every new id yields a fresh PagingResult object, with 6
        // passed as the second argument, and the selectors below unwrap it.
        commentsSourceLiveData = Transformations.map(videoIdLiveData
        ) { videoId -> videoDetailRepo.getPagedFeed(videoId, 6) }


        // Only the response's data is passed on, so a response whose data is null emits null to
        // videoEntity observers.
        videoEntity = Transformations.map(videoEntityLiveData, VideoEntityExtractor())

        pagedList = Transformations.switchMap(commentsSourceLiveData,
                PagedListSelector2)
        networkState = Transformations.switchMap(commentsSourceLiveData,
                NetworkStateSelector)
        // RefreshItemsSelector reads source.videoList, despite its name.
        firstPageItems = Transformations.switchMap(commentsSourceLiveData,
                RefreshItemsSelector)
        // PagedListSelector reads source.feedList, despite its name.
        refreshItems = Transformations.switchMap(commentsSourceLiveData,
                PagedListSelector)
    }

    /**
     * Only forwards the id to videoDetailRepo.like; videoIdLiveData stays as it is.
     */
    fun loadVideo(videoId: String) {
        videoDetailRepo.like(videoId)
    }

    /**
     * Only forwards the id to videoDetailRepo.unlike.
     */
    fun loadNetworkState(videoId: String) {
        videoDetailRepo.unlike(videoId)
    }

    /**
     * Only forwards the id to videoDetailRepo.favorite.
     */
    fun loadFirstPage(videoId: String) {
        videoDetailRepo.favorite(videoId)
    }

    /**
     * Only forwards the id to videoDetailRepo.unfavorite.
     */
    fun refresh(videoId: String) {
        videoDetailRepo.unfavorite(videoId)
    }


    /**
     * Called externally to set [videoIdLiveData] to the given [videoId].
     * @return `true` if [videoId] differs from the previously set one.
     */
    fun updateVideoIdIfChanged(videoId: String?): Boolean {
        // Ids that StringUtil.isEmpty rejects leave the current id and every derived source in
        // place.
        if (StringUtil.isEmpty(videoId))
            return false
        // Skipping an equal id avoids reloading: passing "a" twice returns true and then false,
        // and triggers just one load.
        if (videoIdLiveData.value == videoId)
            return false
        // setValue must run on the main thread, as LiveData requires, and it notifies every chain
        // built in init.
        videoIdLiveData.setValue(videoId)
        return true
    }

    private class VideoEntityExtractor : Function<NetworkResponse<VideoEntity>, VideoEntity> {
        override fun apply(response: NetworkResponse<VideoEntity>): VideoEntity? {
            return response.data
        }
    }
}
