package com.wellara.gaia.react.hotfix

import com.wellara.gaia.network.RequestHelper
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.quavatro.ingkee.network.builder.annotation.RequestConfig
import com.quavatro.ingkee.network.download.DownloadInfo
import com.quavatro.ingkee.network.download.DownloadListener
import com.quavatro.ingkee.network.download.DownloadManager
import com.quavatro.ingkee.network.download.RspDownloadInfo
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * react bundle更新的网络请求：检查更新，下载bundle压缩包
 */
class ReactUpdateNetManager {

    /**
     * Asks the server for the newest bundle of this bridge version; the answer's bundle_info also
     * carries the mode the React pages run in.
     */
    fun checkForUpdate(bridgeVersion: Int, bundleVersion: Int): Observable<ApiResponse<NetResponse>> {
        val param = ReqCheckUpdateParam()
        param.bridge_version = bridgeVersion
        param.bundle_version = bundleVersion
        // 0: no cache, every check reaches the server
        return RequestHelper.requestModel(param, ApiResponse(NetResponse::class.java), 0)
    }

    /**
     * The download runs when the returned Observable is subscribed, on the subscribing thread.
     */
    fun download(param: ReqDonwloadParam): Observable<RspDownloadInfo> {
        return DownloadManager.startDownload(EmptyDownloadListener, param)
    }

    @RequestConfig(urlKey = "GAIA_REACT_UPDATE_CHECK", builder = GaiaDefaultURLBuilder::class)
    private class ReqCheckUpdateParam : ParamEntity() {
        var bridge_version: Int = 0
        var bundle_version: Int = 0
    }

    /**
     * The bundle download needs only its outcome, no progress.
     */
    private object EmptyDownloadListener : DownloadListener {
        override fun onStart(transactionId: String?) {
        }

        override fun onProgress(info: DownloadInfo?) {
        }

        override fun onFinish(info: DownloadInfo?) {
        }

        override fun onError(info: DownloadInfo?, uri: String?, e: Exception?) {
        }
    }
}
