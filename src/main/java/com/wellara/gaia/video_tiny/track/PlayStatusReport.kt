/*
 * Sends play-status events for a video to the server as a PlayStatusReportParam request made
 * through HttpWorker. reportPlayStatus is fire-and-forget: it drops the event unless the user is
 * logged in and reporting is enabled, and it only logs the response. requestPlayStatusReport skips
 * those checks and hands the observable back for the caller to subscribe to. Both build the
 * request through createReportObservable.
 */
package com.wellara.gaia.video_tiny.track

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.subscriber.ErrorLogSubscriber
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable
import rx.functions.Func1

class PlayStatusReport {

    companion object {

        /**
         * This is a Lazy, so callers read instance.value; SYNCHRONIZED makes concurrent first
         * reads share one PlayStatusReport.
         */
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlayStatusReport() }

        private val EVENT_CODE_102 = 102

        private val EVENT_CODE_103 = 103

        private val EVENT_CODE_104 = 104

        private val EVENT_CODE_105 = 105

        private val EVENT_CODE_106 = 106

        private val EVENT_CODE_108 = 108

        fun getEventCode102(): Int {
            return EVENT_CODE_102
        }

        fun getEventCode103(): Int {
            return EVENT_CODE_103
        }

        fun getEventCode104(): Int {
            return EVENT_CODE_104
        }

        fun getEventCode105(): Int {
            return EVENT_CODE_105
        }

        fun getEventCode106(): Int {
            return EVENT_CODE_106
        }

        fun getEventCode108(): Int {
            return EVENT_CODE_108
        }

    }

    fun reportPlayStatus(event: Int, video_id: String?, expr_str: String?) {
        val userInfo = UserManager.ins()
        // A logged-out user or disabled reporting makes the call a no-op, so nothing is sent.
        if (!userInfo.isLogin() || AppBaseConfig.isReportDisabled()) {
            return
        }
        Logger.i(true, "reqPlayStatusReport event=$event, video_id=$video_id, expr_str=$expr_str")

        // ReportResponseHandler only logs errorCode and errmsg, and the method returns Unit, so
        // the caller cannot tell whether the report succeeded.
        createReportObservable(event, video_id, expr_str)
                .map(ReportResponseHandler(event))
                .subscribe(ErrorLogSubscriber("post play status report..."))


        return
    }

    /**
     * Unlike reportPlayStatus, this makes no login or report-disabled check; the caller subscribes
     * and handles the response.
     */
    fun requestPlayStatusReport(event: Int, video_id: String?, expr_str: String?): Observable<ApiResponse<BaseModel>> {

        Logger.i(true, "reqPlayStatusReport event=$event, video_id=$video_id, expr_str=$expr_str")
        return createReportObservable(event, video_id, expr_str)
    }

    /**
     * Fields are serialized under their SerializedName keys. The URL is built by
     * GaiaDefaultURLBuilder from the GAIA_PLAY_STATUS_REPORT key, and the request is marked as
     * requiring a session.
     */
    @com.quavatro.ingkee.network.builder.annotation.RequestConfig(urlKey = "GAIA_PLAY_STATUS_REPORT", requireSession = true, builder = GaiaDefaultURLBuilder::class)
    class PlayStatusReportParam(
            @SerializedName("event") var event: Int,
            @SerializedName("video_id") var video_id: String?,
            @SerializedName("expr_str") var expr_str: String?
    ) : ParamEntity()

    private fun createReportObservable(event: Int, video_id: String?, expr_str: String?): Observable<ApiResponse<BaseModel>> {
        val param = PlayStatusReportParam(event, video_id, expr_str)
        val response = ApiResponse(BaseModel::class.java)
        val observable = HttpWorker.getInstace(GlobalContext.getAppContext()).request(param,
                response,
                null,
                0)
        return observable

    }

    /**
     * Keeps the event code only so the log line can name which event the response belongs to.
     */
    private class ReportResponseHandler(private val event: Int) : Func1<ApiResponse<BaseModel>, Unit> {
        override fun call(response: ApiResponse<BaseModel>) {
            onReportResponse(response)
        }

        fun onReportResponse(response: ApiResponse<BaseModel>) {
            Logger.i(true, "reqPlayStatusReport response result event=" + event + ", errorCode=" + response.errorCode + ", errmsg=" + response.errmsg)
            return
        }
    }


}
