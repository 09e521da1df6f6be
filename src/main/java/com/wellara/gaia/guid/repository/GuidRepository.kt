package com.wellara.gaia.guid.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.wellara.gaia.guid.api.GuidApiImpl
import com.wellara.gaia.guid.model.GuidModel
import com.wellara.gaia.network.NetworkResponse
import com.wellara.gaia.network.response.ApiResponse
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.Executor

class GuidRepository(private val api: GuidApiImpl, private val ioExecutor: Executor) {

    /**
     * Requests the guide pages on the io executor. The result holds the model on success, or an
     * error with the response's message and no data.
     */
    fun fetchGuide(): LiveData<NetworkResponse<GuidModel>> {
        val result = MutableLiveData<NetworkResponse<GuidModel>>()
        api.requestGuidPages()
                .subscribeOn(Schedulers.from(ioExecutor))
                .subscribe(object : Action1<ApiResponse<GuidModel>> {
                    override fun call(rsp: ApiResponse<GuidModel>) {
                        if (rsp.isSuccess) {
                            result.postValue(NetworkResponse.success(rsp.data))
                        } else {
                            result.postValue(NetworkResponse.error(rsp.errorMessage, null))
                        }
                    }
                })
        return result
    }
}
