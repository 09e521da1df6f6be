/*
 * Loads a paged feed for the selected tab and exposes its items and refresh state. selectTab sets
 * a key, repoResult asks the repository for that tab's PagingResult in pages of 20, and each
 * exposed stream switches to the matching LiveData inside that result, so changing tabs swaps
 * every source together. refresh fires the current result's refresh callback and saves the time,
 * which refreshIfStale reads back to decide whether a day has passed.
 */
package com.wellara.gaia.mainpage.tab.viewmodel

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.PagedList
import android.support.annotation.VisibleForTesting
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.tab.repository.FeedRepository
import com.wellara.gaia.network.paging.NetworkState
import com.wellara.gaia.network.paging.PagingResult
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper

class TabFeedViewModel(private val repository: FeedRepository) : ViewModel() {

    companion object {
        private const val LAST_REFRESH_KEY = "KEY_LAST_REFRESH"
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private const val REFRESH_INTERVAL = 24 * 60 * 60 * 1000

        private const val PAGED_SIZE = 20
    }

    private  val currentTabKey = MutableLiveData<String>()

    private val repoResult  = Transformations.map(currentTabKey , { repository.loadTabFeed(it, PAGED_SIZE)})

    // 数据
    val pagedList = Transformations.switchMap(repoResult, PagedListMapper)!!

    // 首屏请求 PagedList 结果
    private val initialState = Transformations.switchMap(repoResult, InitialStateMapper)!!

    // 刷新PagedList 结果
    val refreshState = Transformations.switchMap(repoResult, RefreshStateMapper)!!



    /**
     * With no tab result loaded yet the refresh call is skipped, but the timestamp is still
     * written.
     */
    @VisibleForTesting
    fun refresh(){
        //调用 repo 做网络操作
        repoResult.value?.refresh?.invoke()
        //记录上次刷新时间戳
        PreferenceHelper.longPref(LAST_REFRESH_KEY,0).set(System.currentTimeMillis())
    }

    @VisibleForTesting
    fun selectTab(tabKey:String):Boolean{
        // Returning false for the current key avoids re-running loadTabFeed for the same tab.
        if (currentTabKey.value == tabKey){
            return false
        }else{
            currentTabKey.value = tabKey
            return true
        }
    }

    /**
     * A stored 0 means no refresh was ever recorded, so nothing happens; a last refresh 25 hours
     * ago gives 90,000,000 ms, over 86,400,000, so it refreshes.
     */
    fun refreshIfStale(){
        val lastRefresh = PreferenceHelper.longPref(LAST_REFRESH_KEY,0).get()
        //如果长时间没刷新就做刷新操作
        if (lastRefresh != 0L && System.currentTimeMillis() - lastRefresh > REFRESH_INTERVAL){
            refresh()
        }
    }

    /**
     * Used through switchMap so observers follow whichever tab's result is current.
     */
    private object PagedListMapper: Function<PagingResult<FeedItem>, LiveData<PagedList<FeedItem>>>{
        override fun apply(result: PagingResult<FeedItem>): LiveData<PagedList<FeedItem>> {
            return result.pagedList
        }
    }

    private object InitialStateMapper:Function<PagingResult<FeedItem> , LiveData<NetworkState>>{
        override fun apply(result: PagingResult<FeedItem>): LiveData<NetworkState> {
            return result.networkState
        }
    }

    private object RefreshStateMapper: Function<PagingResult<FeedItem>, LiveData<NetworkState>>{
        override fun apply(result: PagingResult<FeedItem>): LiveData<NetworkState> {
            return result.refreshState
        }
    }
}
