/*
 * Loads an author's videos for the paging library, counting pages itself instead of using item
 * keys. loadInitial asks for page 0 and loadAfter for currentPage + 1; each success adopts the
 * server's current_page. Both loads post loading, loaded or error to networkState and initialState
 * alike. Failures can store a retryAction, which retry runs once and clears. loadBefore loads
 * nothing, so the list only grows forward.
 */
package com.wellara.gaia.autor.view.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.ItemKeyedDataSource
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.paging.NetworkState
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.network.subscriber.ErrorHandlingSubscriber

class VideoPageDataSource(private val api: VideoApi, private val authorUid: Int, private val pageSize: Int) : ItemKeyedDataSource<String, VideoEntity>() {
    val networkState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()
    /**
     * Set only by failed loads; cleared by retry before it runs.
     */
    private var retryAction: (() -> Any)? = null
    /**
     * Example: initial reply current_page 0, next loadAfter asks page 1. If a reply omits
     * current_page, the value is kept and the same next page is asked again.
     */
    private var currentPage = 0
    override fun loadAfter(params: ItemKeyedDataSource.LoadParams<String>, callback: ItemKeyedDataSource.LoadCallback<VideoEntity>) {
        networkState.postValue(NetworkState.PagingStateFactory.loading())
        initialState.postValue(NetworkState.PagingStateFactory.loading())
        // params.key is ignored. doOnNext posts loaded for every response before the subscriber
        // checks isSuccess, so an unsuccessful reply shows loaded and then error.
        api.getAuthorVideos(authorUid, currentPage + 1, pageSize)
                .doOnNext { _: ApiResponse<Videos> ->
                    networkState.postValue(NetworkState.PagingStateFactory.loaded())
                    initialState.postValue(NetworkState.PagingStateFactory.loaded())
                }
                .subscribe(object : ErrorHandlingSubscriber<ApiResponse<Videos>>() {
                    // A failed later page records a retryAction that repeats this same load.
                    override fun onFailure(t: Throwable) {
                        retryAction = { loadAfter(params, callback) }
                        val msg = t.message ?: ""
                        val postValue = NetworkState.PagingStateFactory.error(msg)
                        networkState.postValue(postValue)
                        initialState.postValue(postValue)
                    }

                    override fun onNext(response: ApiResponse<Videos>) {
                        // Success needs isSuccess, non-null data and a non-null videos list; the
                        // list is handed to the callback as-is.
                        if (response.isSuccess && null != response.data && response.data.videos != null) {
                            currentPage = response.data.current_page ?: currentPage
                            callback.onResult(response.data.videos!!)
                        } else {
                            // A server-reported error here sets no retryAction, so retry does
                            // nothing for it.
                            val msg = response.errorToastMessage
                            val postValue = NetworkState.PagingStateFactory.error(msg)
                            networkState.postValue(postValue)
                            initialState.postValue(postValue)
                        }

                    }

                })


    }

    /**
     * Items before the first page are never requested.
     */
    override fun loadBefore(params: ItemKeyedDataSource.LoadParams<String>, callback: ItemKeyedDataSource.LoadCallback<VideoEntity>) {
        //do nothing

    }

    /**
     * video_id serves only as the paging key; page requests use currentPage.
     */
    override fun getKey(item: VideoEntity): String {
        return item.videoInfo.video_id
    }

    override fun loadInitial(params: ItemKeyedDataSource.LoadInitialParams<String>, callback: ItemKeyedDataSource.LoadInitialCallback<VideoEntity>) {
        networkState.postValue(NetworkState.PagingStateFactory.loading())
        initialState.postValue(NetworkState.PagingStateFactory.loading())
        api.getAuthorVideos(authorUid, 0, pageSize)
                .doOnNext { _: ApiResponse<Videos> ->
                    networkState.postValue(NetworkState.PagingStateFactory.loaded())
                    initialState.postValue(NetworkState.PagingStateFactory.loaded())
                }
                .subscribe(object : ErrorHandlingSubscriber<ApiResponse<Videos>>() {
                    override fun onFailure(t: Throwable) {
                        val msg = t.message ?: ""
                        notifyError(params, callback, msg)
                    }

                    override fun onNext(response: ApiResponse<Videos>) {
                        if (response.isSuccess && null != response.data && response.data.videos != null) {
                            currentPage = response.data.current_page ?: currentPage
                            callback.onResult(response.data.videos!!)
                        } else {
                            val msg = response.errorToastMessage
                            // Both failure kinds here go through notifyError, so either can be
                            // retried.
                            notifyError(params, callback, msg)
                        }

                    }

                })

    }

    /**
     * Stores a retry of the initial load with the same params and callback, then posts the error
     * to both state streams.
     */
    private fun notifyError(params: ItemKeyedDataSource.LoadInitialParams<String>, callback: ItemKeyedDataSource.LoadInitialCallback<VideoEntity>, description: String) {
        retryAction = { loadInitial(params, callback) }
        val postValue = NetworkState.PagingStateFactory.error(description)
        networkState.postValue(postValue)
        initialState.postValue(postValue)
    }

    fun retry() {
        // Cleared before invoking so a load that fails again can store a fresh action, and a
        // second retry call does not rerun the same load.
        val action = retryAction
        retryAction = null
        action?.invoke()
    }


}
