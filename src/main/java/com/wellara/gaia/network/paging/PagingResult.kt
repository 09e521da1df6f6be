package com.wellara.gaia.network.paging

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.PagedList
import com.wellara.gaia.mainpage.model.FeedItem

/**
 * What a repository hands back for a paged list: the list, the load states, and actions to
 * reload from scratch (refresh) or repeat a failed load (retry). refreshState and initialState
 * follow networkState unless given. feedList and videoList are the detail feed's extra lists (the
 * first page's videos without ads, and its banner ads); empty for other lists.
 */
data class PagingResult<T>(
        val pagedList: LiveData<PagedList<T>>,
        val networkState: LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState> = networkState,
        val refresh: () -> Unit,
        val retry: () -> Unit,
        val initialState: LiveData<NetworkState> = networkState,
        val feedList: LiveData<List<FeedItem>> = MutableLiveData(),
        val videoList: LiveData<List<FeedItem>> = MutableLiveData()
)
