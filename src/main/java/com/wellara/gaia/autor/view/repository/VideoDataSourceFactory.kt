/*
 * Creates a fresh VideoPageDataSource whenever paging asks for one, first load and after each
 * invalidate, and publishes it through sourceLiveData so observers reach the current source's
 * states and retry.
 */
package com.wellara.gaia.autor.view.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.DataSource
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.model.VideoEntity

class VideoDataSourceFactory(private val api: VideoApi, private val authorUid: Int, private val pageSize: Int) : DataSource.Factory<String, VideoEntity>() {
    val sourceLiveData = MutableLiveData<VideoPageDataSource>()
    override fun create(): DataSource<String, VideoEntity> {
        val source = VideoPageDataSource(api, authorUid, pageSize)
        // postValue because create may run on the fetch executor, so the new source shows up in
        // sourceLiveData asynchronously.
        sourceLiveData.postValue(source);
        return source
    }
}
