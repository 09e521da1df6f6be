package com.wellara.gaia.mainpage.details.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.model.FeedItem
import java.util.concurrent.Executor

/**
 * subredditName receives the video id and pageSize the page value passed to getPagedFeed.
 */
class CommentSourceFactory(private val api: VideoApi,
                           private val subredditName: String,
                           private val pageSize: Int,
                           private val retryExecutor: Executor,
                           private val tabSessionId: String) : DataSource.Factory<String, FeedItem>() {

    // Holds the latest created data source so that its states can be observed
    // and it can be retried or refreshed.
    private val sourceLiveData = MutableLiveData<VideoDetailsDataSource>()

    fun getSourceLiveData(): MutableLiveData<VideoDetailsDataSource> = sourceLiveData

    /**
     * Paging calls create again after each invalidation. postValue publishes the new source later,
     * so getSourceLiveData().value can briefly still return the previous one.
     */
    override fun create(): DataSource<String, FeedItem> {
        val source = VideoDetailsDataSource(api, subredditName, pageSize,tabSessionId)
        sourceLiveData.postValue(source)
        return source
    }
}
