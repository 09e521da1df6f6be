/*
 * Fetches an author's profile over HTTP by uid. requestDetail builds the annotated
 * AutorDetailParam and hands it to HttpWorker, which returns an Rx Observable. fetchDetailLiveData
 * subscribes at once and returns a LiveData that stays empty until AutorDetailSubscriber posts the
 * response.
 */
package com.wellara.gaia.autor.view.model

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.network.subscriber.DefaultSubscriber
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.HttpRequest
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

object AutorDetailNetManager {
    fun requestDetail(authorUid: Int): Observable<ApiResponse<AutorInfoModel>> {
        val param = AutorDetailNetManager.AutorDetailParam(author_uid = authorUid)
        // Empty response object carrying AutorInfoModel's class, passed to request alongside the
        // param.
        val bd = ApiResponse<AutorInfoModel>(AutorInfoModel::class.java)
        val ev = HttpWorker.getInstace(GlobalContext.getAppContext())
        // last argument 0: no cache
        return ev.request(param, bd, null, 0)
    }

    fun fetchDetailLiveData(authorUid: Int): LiveData<ApiResponse<AutorInfoModel>> {
        val live = MutableLiveData<ApiResponse<AutorInfoModel>>()
        requestDetail(authorUid).subscribe(AutorDetailSubscriber(live))
        return live
    }

    class AutorDetailSubscriber(private val liveData: MutableLiveData<ApiResponse<AutorInfoModel>>) : DefaultSubscriber<ApiResponse<AutorInfoModel>>() {
        override fun onNext(info: ApiResponse<AutorInfoModel>?) {
            // postValue is used, so this can run off the main thread. Only onNext is overridden;
            // errors go to DefaultSubscriber's own handling.
            liveData.postValue(info)
        }

    }

    /**
     * The annotation supplies the URL key and builder, and author_uid is serialized under
     * "author_uid".
     */
    @HttpRequest(urlKey = "GAIA_USER_AUTHERPROFILE_SHOW", builder = GaiaDefaultURLBuilder::class)
    class AutorDetailParam(@SerializedName("author_uid") val author_uid: Int) : ParamEntity()
}
