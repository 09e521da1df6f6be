/*
 * Builds request objects for the share endpoints and passes them to HttpWorker, which returns
 * RxJava Observables. Each request class is annotated with a urlKey that GaiaDefaultURLBuilder
 * resolves. getShareContent caches the content it receives through ShareDataCenter. That cache is
 * filled only after a caller subscribes and a response containing data arrives, so
 * getShareContentFromDisk returns nothing new until then. ins() hands out one shared instance held
 * in a nested object.
 */
package com.wellara.gaia.share

import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.BuilderAnnotations
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.response.HttpResponse
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable
import rx.functions.Action1

class ShareNetManager {
    /**
     * Each instance keeps its own in-memory copy, but all instances persist under the same disk
     * key.
     */
    private var dataCenter = ShareDataCenter()

    //GAIA_OPER_SHARE_INFO_GET
    fun getShareContent(): Observable<HttpResponse<ShareContentInfo>> {
        val param = ShareConntentReqParam()
        val response: HttpResponse<ShareContentInfo> = HttpResponse(ShareContentInfo::class.java)
        // 最后一个参数 0 即 NO_CACHE
        return HttpWorker.getInstace(GlobalContext.get()).fetch(param, response, null, 0).doOnNext(object :
                Action1<HttpResponse<ShareContentInfo>> {
            // The cache is written as each emission passes through, before downstream subscribers
            // see it. A null result or null data leaves the earlier cached value in place.
            override fun call(result: HttpResponse<ShareContentInfo>?) {
                result?.run {
                    val info = result.data
                    info?.let {
                        this@ShareNetManager.dataCenter.saveShareContentInfo(info)
                    }
                }
            }

        })
    }

    @BuilderAnnotations.Builder(urlKey = "GAIA_OPER_SHARE_INFO_GET", builder = GaiaDefaultURLBuilder::class)
    private class ShareConntentReqParam : ParamEntity()

    /**
     * The nullable arguments are passed into the param unchanged.
     */
    fun reqVideoOperReport(authorUid: Int, videoId: String?, reasonType: Int?, reasonDesc: String?): Observable<HttpResponse<BaseModel>> {
        val param = ReqOperReportParam(authorUid, videoId, reasonType, reasonDesc)
        val response: HttpResponse<BaseModel> = HttpResponse(BaseModel::class.java)
        val observable = HttpWorker.getInstace(GlobalContext.get()).send(param, response, null, 0)
        return observable
    }

    @BuilderAnnotations.Builder(urlKey = "GAIA_OPER_REPORT", builder = GaiaDefaultURLBuilder::class)
    // author_uid: 作者的uid
    // reason_desc: 额外说明
    data class ReqOperReportParam(
        val author_uid: Int,
        val video_id: String?,
        val reason_type: Int?,
        val reason_desc: String?
    ) : ParamEntity()

    /**
     * May return the in-memory copy rather than a disk read; null when nothing was ever stored.
     */
    fun getShareContentFromDisk(): ShareContentInfo? {
        /**
         * A null result means no content has been cached yet, either in memory or on disk.
         */
        return dataCenter.getShareContentInfo()
    }

    //GAIA_OPER_SHARE_LOG_ADD
    fun addShareLog(
        platform: String,
        share_from: String,
        share_code: String,
        shareType: String
    ): Observable<HttpResponse<BaseModel>> {
        val param: ShareLogAddReqParam = ShareLogAddReqParam()
        param.platform = platform
        param.share_from = share_from
        param.share_code = share_code
        // This overwrites the default share_source on every call, so the default never reaches the
        // request.
        param.share_source = shareType
        val response: HttpResponse<BaseModel> = HttpResponse(BaseModel::class.java)
        return HttpWorker.getInstace(GlobalContext.get()).send(param, response, null, 0)
    }

    @BuilderAnnotations.Builder(urlKey = "GAIA_OPER_SHARE_LOG_ADD", builder = GaiaDefaultURLBuilder::class)
    private class ShareLogAddReqParam : ParamEntity() {
        var share_source: String = "apprentice"  //师徒分享
        var platform: String = ""
        var share_from: String = ""
        var share_code: String = ""
    }


    //GAIA_OPER_SHARE_IMAGE_SHOW
    fun getShareImage(
        platform: String,
        share_source: String,
        share_code: String
    ): Observable<HttpResponse<ShareImageReqModel>> {
        val param: ShareImageReqParam = ShareImageReqParam()
        param.platform = platform
        param.share_source = share_source
        param.share_code = share_code
        val response: HttpResponse<ShareImageReqModel> = HttpResponse(ShareImageReqModel::class.java)
        return HttpWorker.getInstace(GlobalContext.get()).send(param, response, null, 0)
    }

    @BuilderAnnotations.Builder(urlKey = "GAIA_OPER_SHARE_IMAGE_SHOW", builder = GaiaDefaultURLBuilder::class)
    private class ShareImageReqParam : ParamEntity() {
        var platform: String = ""
        var share_source: String = ""
        var share_code: String = ""
    }

    /**
     * The instance is created the first time ins() is called.
     */
    private object Hodler {
        val single = ShareNetManager()
    }

    companion object {
        fun ins(): ShareNetManager {
            return Hodler.single
        }
    }
}
