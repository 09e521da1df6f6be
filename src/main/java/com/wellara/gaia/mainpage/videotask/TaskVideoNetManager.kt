/*
 * Reports progress on a video task to the server and parses the reply into a TaskVideoModel.
 * fetchTaskVideo wraps the ids in ReqTaskVideoParam, whose annotation picks the URL key and
 * builder, and hands it to HttpWorker, returning an rx Observable.
 */
package com.wellara.gaia.mainpage.videotask

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

class TaskVideoNetManager {

    companion object {
        //请求任务进度
        fun fetchTaskVideo(videoId: String, action: String): Observable<ApiResponse<TaskVideoModel>> {
            val param = ReqTaskVideoParam(videoId, action)
            val parser = ApiResponse<TaskVideoModel>(TaskVideoModel::class.java)
            return HttpWorker.getInstace(GlobalContext.getAppContext()).request(param, parser, null, 0.toByte())
        }
    }

    /**
     * Fields are sent under the names videoId and action; action may be null.
     */
    @com.quavatro.ingkee.network.builder.annotation.HttpRequest(urlKey = "GAIA_TASK_DURATION_ADD", builder = GaiaDefaultURLBuilder::class)
    class ReqTaskVideoParam(@SerializedName("videoId")
                           val videoId: String,
                           @SerializedName("action")
                           val action: String?) : ParamEntity()
}
