/*
 * Supplies author data to the view layer. loadAuthorInfo wraps a NetworkBoundResource around an
 * in-memory LiveData standing in as the local store. Network results are posted into that store
 * rather than persisted. loadVideoList builds a paged list from VideoDataSourceFactory and derives
 * load states by following whichever data source the factory last published. It also exposes
 * refresh and retry hooks.
 */
package com.wellara.gaia.autor.view.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.paging.LivePagedListBuilder
import android.support.annotation.NonNull
import com.wellara.gaia.autor.view.model.AutorDetailNetManager
import com.wellara.gaia.autor.view.model.AutorInfoModel
import com.wellara.gaia.mainpage.api.VideoApi
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.network.NetworkBoundResource
import com.wellara.gaia.network.NetworkResponse
import com.wellara.gaia.network.paging.PagingResult
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.widget.recycler.paging.PagingConfigFactory
import java.util.concurrent.Executor

class AutorRepository(private val api: VideoApi, private var ioExecutor: Executor) {
    fun loadAuthorInfo(authorUid: Int): LiveData<NetworkResponse<AutorInfoModel>> {

        val live = MutableLiveData<AutorInfoModel>()
        // Seeded with an empty model so loadFromDb has a value from the start.
        live.value = AutorInfoModel()
        return object : NetworkBoundResource<AutorInfoModel, AutorInfoModel>(ioExecutor) {
            override fun saveCallResult(result: AutorInfoModel) {
                live.postValue(result)
            }


            // Fetching is requested whatever the stored data holds.
            override fun shouldFetch(data: AutorInfoModel): Boolean {
                return true
            }

            @NonNull
            override fun loadFromDb(): LiveData<AutorInfoModel> {
                return live
            }

            @NonNull
            override fun createCall(): LiveData<ApiResponse<AutorInfoModel>> {
                return AutorDetailNetManager.fetchDetailLiveData(authorUid)
            }

        }.asLiveData()
    }

    fun loadVideoList(authorId: Int, pageSize: Int): PagingResult<VideoEntity> {
        var vourceFactory = VideoDataSourceFactory(api, authorId, pageSize)
        var config = PagingConfigFactory.create(pageSize)
        val livePageList = LivePagedListBuilder(vourceFactory, config)
                .setFetchExecutor(ioExecutor)
                .build()
        val vParam = vourceFactory.sourceLiveData
        // switchMap re-subscribes whenever the factory posts a new source, so these states track
        // the current source, including after an invalidate.
        val refreshState = Transformations.switchMap(vParam) { it.initialState }
        val networkState = Transformations.switchMap(vParam) { it.networkState }
        return PagingResult(livePageList,
                networkState,
                refreshState,
                { vParam.value?.invalidate() },
                { vParam.value?.retry() })


    }
}
