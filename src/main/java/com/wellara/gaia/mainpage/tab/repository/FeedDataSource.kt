package com.wellara.gaia.mainpage.tab.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.ItemKeyedDataSource
import com.wellara.gaia.ad.adcenter.AdCenterManager
import com.wellara.gaia.mainpage.model.AdConfig
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.mainpage.tab.paging.PagedLiveDataBuilder
import com.wellara.gaia.network.paging.NetworkState
import com.wellara.gaia.network.response.ApiResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * The pages of one tab's feed. The server sends each page the videos that follow the last ones of
 * the tab's session, so the keys (a video's place in this feed) only order the items. With each
 * page come the ads to show in it: the ads are cached for the tab and the feed's ad config is set
 * for the page's conversion to feed items.
 */
class FeedDataSource(private val repository: FeedRepository,
                     private val tab: String,
                     private val pageSize: Int,
                     private val firstLoad: Boolean) : ItemKeyedDataSource<Int, VideoEntity>() {

    // initialState follows the first page, networkState every page
    val initialState = MutableLiveData<NetworkState>()
    val networkState = MutableLiveData<NetworkState>()

    private val positions = ConcurrentHashMap<String, Int>()

    private var retryAction: (() -> Any)? = null

    fun retry() {
        val action = retryAction
        retryAction = null
        action?.invoke()
    }

    override fun getKey(item: VideoEntity): Int {
        return positions[item.videoInfo.video_id] ?: 0
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<VideoEntity>) {
        initialState.postValue(NetworkState.loading())
        networkState.postValue(NetworkState.loading())
        val preloaded = if (firstLoad) repository.takePreloaded(tab) else null
        if (preloaded != null) {
            initialState.postValue(NetworkState.loaded())
            networkState.postValue(NetworkState.loaded())
            callback.onResult(acceptPage(preloaded))
            return
        }
        repository.requestPage(tab, pageSize).subscribe({
            val videos = it.data
            if (it.isSuccess && videos != null) {
                initialState.postValue(NetworkState.loaded())
                networkState.postValue(NetworkState.loaded())
                callback.onResult(acceptPage(videos))
            } else {
                retryAction = { loadInitial(params, callback) }
                val error = NetworkState.error(messageOf(it))
                initialState.postValue(error)
                networkState.postValue(error)
            }
        }, {
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(it.message ?: "")
            initialState.postValue(error)
            networkState.postValue(error)
        })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<VideoEntity>) {
        networkState.postValue(NetworkState.loading())
        repository.requestPage(tab, pageSize).subscribe({
            val videos = it.data
            if (it.isSuccess && videos != null) {
                networkState.postValue(NetworkState.loaded())
                callback.onResult(acceptPage(videos))
            } else {
                retryAction = { loadAfter(params, callback) }
                networkState.postValue(NetworkState.error(messageOf(it)))
            }
        }, {
            retryAction = { loadAfter(params, callback) }
            networkState.postValue(NetworkState.error(it.message ?: ""))
        })
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<VideoEntity>) {
        // the feed only grows downwards
    }

    private fun messageOf(response: ApiResponse<Videos>): String {
        return response.errorToastMessage ?: response.errorMessage ?: ""
    }

    /**
     * Caches the page's ads and sets its ad config, then numbers its videos after those before.
     */
    private fun acceptPage(videos: Videos): List<VideoEntity> {
        val adCenterManager = AdCenterManager.instance
        videos.ad_results?.forEach {
            adCenterManager.cacheVideoAdsForKey(it.ad_place.toString(), tab, it)
        }
        PagedLiveDataBuilder.setAdPosition(tab)
        PagedLiveDataBuilder.setAdConfig(videos.ad_config?.firstOrNull { it.ad_place == AdConfig.AD_PLACE_FEED })

        val list = videos.videos ?: emptyList()
        list.forEach {
            positions.putIfAbsent(it.videoInfo.video_id, positions.size)
        }
        return list
    }
}
