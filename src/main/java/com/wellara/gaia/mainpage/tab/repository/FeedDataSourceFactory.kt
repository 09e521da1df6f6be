package com.wellara.gaia.mainpage.tab.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.wellara.gaia.mainpage.model.VideoEntity

/**
 * Makes the feed's data sources; the latest one is kept in sourceLiveData so its states can be
 * observed and it can be refreshed or retried.
 */
class FeedDataSourceFactory(private val repository: FeedRepository,
                            private val tab: String,
                            private val pageSize: Int) : DataSource.Factory<Int, VideoEntity>() {

    val sourceLiveData = MutableLiveData<FeedDataSource>()
    private var created = 0

    override fun create(): DataSource<Int, VideoEntity> {
        // only the feed's first source may show the splash's preloaded page, not a refresh
        val source = FeedDataSource(repository, tab, pageSize, created++ == 0)
        sourceLiveData.postValue(source)
        return source
    }
}
