/*
 * Receives the search-by-id response from FeedVideoApiImpl.searchVideoById, logs the video id and
 * the response data, then posts the whole ApiResponse to the LiveData that searchVideoById
 * returned. Errors never reach this class; they are handled separately.
 */
package com.wellara.gaia.mainpage.api

import android.arch.lifecycle.MutableLiveData

import com.wellara.gaia.mainpage.model.Videos
import com.wellara.gaia.network.response.ApiResponse
import com.quavatro.ingkee.base.utils.log.Logger

import rx.functions.Action1

class SearchVideoCallback(val videoId:String, val result:MutableLiveData<ApiResponse<com.wellara.gaia.mainpage.model.Videos>>):Action1<ApiResponse<com.wellara.gaia.mainpage.model.Videos>>{

    override fun call(t: ApiResponse<Videos>) {
        handleResult(t)
    }

    /**
     * Logging happens before posting, so the log line appears even if no one observes the
     * LiveData.
     */
    fun handleResult(t: ApiResponse<Videos>) {
        Logger.log(true,"reqSearchVideoByID() videoId=$videoId, it=${t.data}")
        result.postValue(t)
    }
}
