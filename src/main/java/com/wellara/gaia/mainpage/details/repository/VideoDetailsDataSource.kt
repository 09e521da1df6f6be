/*
 * Supplies the items for a video's detail screen through the paging library's item-keyed source,
 * which fills a single page at start-up. loadInitial fetches the detail feed once and hands the
 * response to mergeAds. mergeAds sorts the response's ad configs and ad results by ad_place and
 * splices the place-0 ads into the video list. collectAdItems then turns the remembered place-1
 * config and result into a separate ad list. Loading and error states go to two LiveData fields,
 * and a failure stores a retry closure that runPendingRetry uses up once.
 */
package com.wellara.gaia.mainpage.details.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.ItemKeyedDataSource
import com.wellara.gaia.ad.adcenter.AdCenterManager
import com.wellara.gaia.ad.model.AdEntity
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.model.AdConfig
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoAdTypeModel
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.paging.NetworkState
import java.util.LinkedList

class VideoDetailsDataSource(
        private val api: VideoApi,
        private val videoId: String,
        private val tabIndex: Int,
        private val tabSessionId: String) : ItemKeyedDataSource<String, FeedItem>() {


    // keep a function reference for the retry event

    private var pendingRetry: (() -> Any)? = null

    /**
     * Clears the field before invoking, so a retry that fails again keeps the new closure that
     * setError installs; does nothing when no error is pending.
     */
    fun runPendingRetry() {
        pendingRetry?.let {
            pendingRetry = null
            it.invoke()
        }
    }

    // both states follow the initial load
    val initialState = MutableLiveData<NetworkState>()
    val networkState = MutableLiveData<NetworkState>()
    // ad items of the ad_place 1 config
    val videoList = MutableLiveData<List<FeedItem>>()
    // video items without ads
    val feedList = MutableLiveData<List<FeedItem>>()

    override fun getKey(item: FeedItem): String {
        return item.key
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<FeedItem>) {

        // postValue rather than setValue, so this may run off the main thread; both states show
        // loading before the request starts.
        initialState.postValue(NetworkState.loading())
        networkState.postValue(NetworkState.loading())
        api.getVideoDetailFeed(videoId, tabIndex, tabSessionId)
                .doOnNext { _ ->
                    initialState.postValue(NetworkState.success())
                    // doOnNext runs for any response before isSuccess is checked, so a response
                    // with isSuccess false first posts success and then error through setError.
                    networkState.postValue(NetworkState.success())

                }
                .subscribe({
                    // When data or its videos list is null, no state after success is posted and
                    // the callback gets no result.
                    if (it.isSuccess) {
                        val videos = it.data
                        if (videos != null) {
                            // Must run before collectAdItems, because mergeAds sets the adConfig
                            // and videoAdModel fields that it reads.
                            val feedAndAdList = mergeAds(videos)
                            val adList = collectAdItems()

                            val videoList = videos.videos
                            if (videoList != null) {

                                this.videoList.postValue(adList)
                                callback.onResult(feedAndAdList)
                                // Holds only the videos, in response order, with no ads spliced
                                // in, unlike the list handed to the callback.
                                val feedList = LinkedList<FeedItem>().apply {
                                    videoList
                                            .forEach {
                                                add(FeedItem.fromVideo(it))
                                            }
                                }
                                this.feedList.postValue(feedList)
                            }

                        }
                    } else {
                        setError(params, callback, it.errorToastMessage)
                    }
                }, {
                    // A throwable with no message becomes an error state with an empty text.
                    setError(params, callback, it.message ?: "")
                })
    }

    /**
     * Returns an empty list when no place-1 result was ever stored. It caches that result under
     * "1" and queries ads only when a place-1 config is also set.
     */
    private fun collectAdItems(): LinkedList<FeedItem> {
        val adList = LinkedList<FeedItem>()
        videoAdModel?.let {
            var adEntities: List<AdEntity>? = null
            val adCenterManager = AdCenterManager.instance

            adCenterManager.cacheVideoAds("1", it)

            // 获取广告
            if (adConfig != null) {
                adEntities = adCenterManager.queryAds("DEFAULT_KEY", adConfig!!)
            }


            adEntities?.forEach {
                adList.add(FeedItem.fromAd(it))
            }
        }
        return adList
    }

    /**
     * Set only when a matching entry appears, so a later response without place 1 keeps the values
     * from an earlier one.
     */
    private var adConfig: AdConfig? = null
    private var videoAdModel: VideoAdTypeModel? = null

    /**
     * Merge list into one list.
     */
    private fun mergeAds(videos: Videos): LinkedList<FeedItem> {

        var defaultAds: AdConfig? = null
        // If several configs share an ad_place, the last one wins; places other than 0 and 1 are
        // ignored.
        videos.ad_config?.forEach {
            if (it.ad_place == 0) {
                defaultAds = it
            } else if (it.ad_place == 1) {
                adConfig = it
            }
        }


        var defaultResult: VideoAdTypeModel? = null
        var backupResult: VideoAdTypeModel? = null
        videos.ad_results?.forEach {
            if (it.ad_place == 0) {
                defaultResult = it
            } else if (it.ad_place == 1) {
                backupResult = it
            }
        }

        if (backupResult != null) {
            videoAdModel = backupResult
        }

        var adEntities: List<AdEntity>? = null
        val adCenterManager = AdCenterManager.instance
        // Called even when no place-0 result came back, so defaultResult may be null here.
        adCenterManager.cacheVideoAds("0", defaultResult)
        if (defaultAds != null) {
            adEntities = adCenterManager.queryDefaultAds(defaultAds!!)
        }


        val feedList = LinkedList<FeedItem>()
        videos.videos?.forEach {
            feedList.add(FeedItem.fromVideo(it))
        }
        if (defaultAds != null && adEntities != null) {
            val defaultAdList = defaultAds!!.ad_list
            // Each entity pairs with the ad_list entry at the same index, so ad_list needs at
            // least as many entries. Inserts run in order into the growing list, e.g. 5 videos
            // with ad_pos 2 then 4: the first ad lands at index 2 (size 6), the second at index 4
            // of the merged list. An ad_pos of 6 with 6 items is skipped.
            adEntities.withIndex().forEach { (index, entity) ->
                val defaultEntity = defaultAdList!![index]
                if (defaultEntity.ad_pos < feedList.size) {
                    feedList.add(defaultEntity.ad_pos, FeedItem.fromAd(entity))
                }
            }
        }

        return feedList
    }

    private fun setError(params: LoadInitialParams<String>, callback: LoadInitialCallback<FeedItem>, errorMessage: String) {
        // The closure reruns loadInitial with the same params and callback, so a retry delivers to
        // the original paging callback.
        pendingRetry = {
            loadInitial(params, callback)
        }
        val error = NetworkState.error(errorMessage)
        initialState.postValue(error)
        networkState.postValue(error)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<FeedItem>) {

    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<FeedItem>) {

    }
}
