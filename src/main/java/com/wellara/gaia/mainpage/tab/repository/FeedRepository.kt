package com.wellara.gaia.mainpage.tab.repository

import android.arch.lifecycle.Transformations
import com.wellara.gaia.mainpage.api.FeedVideoApiImpl
import com.wellara.gaia.mainpage.db.VideoDb
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.mainpage.tab.paging.PagedLiveDataBuilder
import com.wellara.gaia.network.paging.PagingResult
import com.wellara.gaia.widget.recycler.paging.PagingConfigFactory
import com.quavatro.ingkee.base.utils.text.StringUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * The home feed of a tab: pages of videos from GAIA_FEED_SHOW, with the ads the server configures
 * put in, as a paged list. Fetched videos are stored in VideoDb, so the details page finds them.
 */
class FeedRepository(private val api: FeedVideoApiImpl, private val db: VideoDb, private val ioExecutor: Executor) {

    fun loadTabFeed(tab: String, pageSize: Int): PagingResult<FeedItem> {
        val sourceFactory = FeedDataSourceFactory(this, tab, pageSize)
        val pagedList = PagedLiveDataBuilder(sourceFactory, PagingConfigFactory.create(pageSize))
                .setFetchExecutor(ioExecutor)
                .build()
        // Each switchMap follows the newest data source, so after a refresh the states come from it.
        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) { it.networkState }
        val refreshState = Transformations.switchMap(sourceFactory.sourceLiveData) { it.initialState }
        return PagingResult(pagedList,
                networkState,
                refreshState,
                { sourceFactory.sourceLiveData.value?.invalidate() },
                { sourceFactory.sourceLiveData.value?.retry() })
    }

    /**
     * 预加载: fetches the tab's first page now and keeps it for the feed's first load.
     */
    fun load(tab: String, count: Int) {
        val request = Any()
        preloading[tab] = request
        requestPage(tab, count).subscribe({ response ->
            val videos = response.data
            // kept only if the feed has not loaded since: a later page was shown already
            if (response.isSuccess && videos != null && preloading.remove(tab, request)) {
                preloaded[tab] = videos
            }
        }, {})
    }

    /**
     * One page of the tab: each request gets the videos that follow the ones the server sent this
     * tab's session before. Successful pages are stored in VideoDb.
     */
    internal fun requestPage(tab: String, count: Int) =
            api.getFeedVideos(tab, count, tabSessionIdOf(tab))
                    .doOnNext { response ->
                        if (response.isSuccess) {
                            response.data?.videos?.let { saveVideos(it) }
                        }
                    }

    /**
     * The page load() fetched for the tab, once; a preload still on its way is dropped.
     */
    internal fun takePreloaded(tab: String): Videos? {
        preloading.remove(tab)
        return preloaded.remove(tab)
    }

    private fun saveVideos(videos: List<VideoEntity>) {
        val dao = db.videoDao()
        videos.forEach {
            // A stored video keeps its token and expr when the fetched one has none.
            val stored = dao.getVideoById(it.videoInfo.video_id)
            if (stored != null && it.videoInfo.token.isNullOrEmpty() && it.videoInfo.expr_str.isNullOrEmpty()) {
                it.videoInfo.token = stored.videoInfo.token
                it.videoInfo.expr_str = stored.videoInfo.expr_str
            }
            dao.insertVideo(it)
        }
    }

    companion object {
        /**
         * One session per tab for the life of the process, so pages never repeat.
         */
        private val tabSessionIds = ConcurrentHashMap<String, String>()
        private val preloaded = ConcurrentHashMap<String, Videos>()
        private val preloading = ConcurrentHashMap<String, Any>()

        private fun tabSessionIdOf(tab: String): String =
                tabSessionIds.getOrPut(tab) { StringUtil.randomString(24) }
    }
}
