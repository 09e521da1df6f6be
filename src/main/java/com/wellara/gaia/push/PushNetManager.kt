/*
 * Reports to the server that a push notification was opened. addPushClick fills a private request
 * entity from the current user id and the notification's JSON extras, then hands it to HttpWorker.
 * The caller gets the response as an Observable. A parse failure only leaves fields at their
 * defaults, and the request is still sent.
 */
package com.wellara.gaia.push

import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.network.builder.annotation.RequestParam
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.http.response.HttpResponse
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

object PushNetManager {

    /**
     * 上报推送被点开：extras 是通知带的 JSON，取其 push_code、oper_code 和 params 里的视频 id
     */
    fun addPushClick(extras: String?): Observable<HttpResponse<PushResultModel>> {
        val param = PushClickAddParam()
        // The uid is set before parsing, so it is sent even when the extras are null or malformed.
        param.from_uid = UserManager.ins().uid
        try {
            // A null extras becomes an empty string, which JSONObject rejects, so the catch below
            // runs and the codes stay empty.
            val json = JSONObject(extras ?: "")
            param.push_code = json.optString("push_code")
            param.oper_code = json.optString("oper_code")
            // optString yields an empty string when params is absent, so the nested parse is
            // skipped. Malformed params throws after push_code and oper_code are already stored.
            val params = json.optString("params")
            if (params.isNotEmpty()) {
                param.video_id = JSONObject(params).optString("id")
            }
        } catch (e: JSONException) {
            Logger.log(true, "PushNetManager addPushClick() --> JSONException : %s ", extras)
        }
        // 最后一个参数 0 即 NO_CACHE
        return HttpWorker.getInstace(GlobalContext.getAppContext()).send(param, HttpResponse(PushResultModel::class.java), null, 0)
    }

    // 点击推送通知
    @RequestParam(urlKey = "GAIA_OPER_PUSH_CLICK_ADD", builder = GaiaDefaultURLBuilder::class)
    private class PushClickAddParam : ParamEntity() {
        var from_uid: Int = 0
        var push_code: String = ""
        var oper_code: String = ""
        var video_id: String = ""
        var from_platform: String = "push"
    }

}
