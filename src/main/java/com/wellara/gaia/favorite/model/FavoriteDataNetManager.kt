package com.wellara.gaia.favorite.model

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.HttpRequest
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * 收藏：把视频加入或移出当前用户的收藏。The reply is the plain envelope (dm_error); isSuccess tells
 * whether the server took the change.
 */
object FavoriteDataNetManager {

    fun addFavorite(videoId: String): Observable<ApiResponse<BaseModel>> {
        // last argument 0: no cache
        return HttpWorker.getInstace(GlobalContext.getAppContext()).request(AddFavoriteParam(videoId), ApiResponse(BaseModel::class.java), null, 0)
    }

    fun removeFavorite(videoId: String): Observable<ApiResponse<BaseModel>> {
        return HttpWorker.getInstace(GlobalContext.getAppContext()).request(RemoveFavoriteParam(videoId), ApiResponse(BaseModel::class.java), null, 0)
    }

    @HttpRequest(urlKey = "GAIA_FAVORITES_UPDATE", builder = GaiaDefaultURLBuilder::class)
    class AddFavoriteParam(@SerializedName("video_id") val video_id: String) : ParamEntity()

    @HttpRequest(urlKey = "GAIA_FAVORITES_DELETE", builder = GaiaDefaultURLBuilder::class)
    class RemoveFavoriteParam(@SerializedName("video_id") val video_id: String) : ParamEntity()
}
