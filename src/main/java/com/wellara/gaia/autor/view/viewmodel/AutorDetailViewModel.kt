/*
 * A single author id LiveData drives two chains: one loads the author info and exposes its data as
 * autorInfo, the other loads a paged video list and exposes its PagedList as videoPages. Because
 * these are Transformations, the repository is only called while the outputs are observed.
 */
package com.wellara.gaia.autor.view.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.PagedList

import com.wellara.gaia.autor.view.model.AutorInfoModel
import com.wellara.gaia.autor.view.repository.AutorRepository
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.network.NetworkResponse
import com.wellara.gaia.network.paging.PagingResult

class AutorDetailViewModel(private val repository: AutorRepository) : ViewModel() {

    /**
     * Source for both chains; loadAutor is its only writer.
     */
    private val autorIdLiveData = MutableLiveData<Int>()
    private val autorResult: LiveData<NetworkResponse<AutorInfoModel>>
    private var videoPagedResult: LiveData<PagingResult<VideoEntity>>
    val autorInfo: LiveData<AutorInfoModel?>
    val videoPages: LiveData<PagedList<VideoEntity>>

    private object ResourceDataExtractor {
        fun extractData(resource: NetworkResponse<AutorInfoModel>): AutorInfoModel? {
            return resource.data
        }
    }

    private object VideoPagesExtractor {
        fun extractPages(pagingResult: PagingResult<VideoEntity>): LiveData<PagedList<VideoEntity>> {
            return pagingResult.pagedList
        }
    }

    init {
        // switchMap drops the previous author's source when the id changes.
        autorResult = Transformations.switchMap(autorIdLiveData) { authorId: Int ->
            repository.loadAuthorInfo(authorId) }

        // 每次加载5条数据
        videoPagedResult = Transformations.map(autorIdLiveData) { authorId: Int ->
            repository.loadVideoList(authorId, 5) }

        autorInfo = Transformations.map(autorResult) { resource: NetworkResponse<AutorInfoModel> ->
            ResourceDataExtractor.extractData(resource)
        }!!

        videoPages = Transformations.switchMap(videoPagedResult) { pagingResult: PagingResult<VideoEntity> ->
            VideoPagesExtractor.extractPages(pagingResult)
        }!!
    }

    fun loadAutor(id: Int): Boolean {
        // setValue dispatches even an equal id, so reloading the same author triggers fresh loads,
        // and the method always returns true.
        autorIdLiveData.value = id
        return true
    }

}
