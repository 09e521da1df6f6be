/*
 * Keeps one shared copy of the share configuration and answers lookups against it.
 * initShareContent fills shareModel from ShareNetManager, falling back to the disk copy. Every
 * lookup then filters share_list by comparing its share_source field to the value passed in. Until
 * a load has finished, shareModel is null, so the lookups fall back to their defaults: null, an
 * empty share code, or a new load.
 */
package com.wellara.gaia.share

import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * GaiaShareContent : 分享信息管理类
 */

class GaiaShareContent {

    var shareModel: ShareContentInfo? = null

    /**
     * Kotlin creates single on the first access to Hodler, which happens on the first ins() call,
     * so the instance is built once and lazily.
     */
    private object Hodler {
        val single = GaiaShareContent()
    }

    companion object {

        val SHARE_FROM_MINE: String = "mine"

        val SHARE_FROM_TASK_VIDEO: String = "taskvideo"

        val SHARE_FROM_DETAIL_VIDEO: String = "detailvideo"

        val SHARE_FROM_HALL: String = "hall"

        //外站
        val SHARE_FROM_WEB: String = "web"

        //分享传来的渠道
        val SHARE_FROM_RN: String = "rn"

        /**
         * Platform keys matched in getShareItemInfo to pick the matching item from share_info.
         */
        val WEIXIN_CIRCLE: String = "weixin_circle"
        val WEIXIN: String = "weixin"
        val QQZONE: String = "qq_zone"
        val QQ: String = "qq"
        val SMS: String = "sms"
        val WEIBO: String = "weibo"
        val FTF: String = "ftf"


        val SHARE_TYPE_SOURCE_APPRENTICE: String = "apprentice"
        val SHARE_TYPE_SOURCE_INCOME: String = "income"


        val SHARE_TYPE_TEXT: String = "text"
        val SHARE_TYPE_URL: String = "url"
        val SHARE_TYPE_IMAGE_TEXT: String = "img_txt"
        val SHARE_TYPE_HREF: String = "href"
        val SHARE_TYPE_IMAGE: String = "image"


        val DEFAULT_CONTENT: String = "快来赚钱，来呀来呀来呀"
        fun ins(): GaiaShareContent {
            return Hodler.single
        }
    }

    /**
     * 初始化分享内容
     */
    fun initShareContent() {
        // The ?. chain does nothing if getShareContent returns null. observeOn runs both callbacks
        // on the main thread. The empty error handler in subscribe keeps RxJava from throwing an
        // error that has no handler.
        ShareNetManager.ins().getShareContent()?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnNext {
                    // Only a successful result replaces the model; a failed response (the network
                    // layer answers an unreachable server with one) keeps the previous one, or
                    // takes the disk copy when nothing has loaded.
                    if(it?.result?.isSuccess() == true){
                        shareModel = it.result
                    } else if (shareModel == null)
                        shareModel = ShareNetManager.ins().getShareContentFromDisk()
                }?.doOnError {
                    // On an error too, the disk copy is used only if nothing has loaded, so an
                    // earlier network model is kept.
                    if (shareModel == null)
                        shareModel = ShareNetManager.ins().getShareContentFromDisk()
                }?.subscribe({}, {})
    }

    /**
     * 分享打点
     */
    fun addShareLog(platform: String, share_from: String, shareType: String) {
        shareModel?.let {
            // Sends one log per matching entry: none if no entry matches, several if several
            // entries share the source.
            val filter = it.data.share_list.filter { shareType == it.share_source }
            for (data in filter) {
                ShareNetManager.ins().addShareLog(platform, share_from, data.share_code, shareType)?.subscribe({}, {})
            }
        }

    }

    fun getFaceToFaceWebUrl(shareType: String): String? {
        var href: String? = null
        // Result: null when no model has loaded; the ftf href of the first matching entry when it
        // has one; otherwise "". For example, a loaded model with no matching entry gives "".
        shareModel?.let {
            val data = it.data.share_list.firstOrNull { it.share_source == shareType }
            data?.let {
                href = it.share_info.ftf?.href
                if (null != href) return href
            }
            href = ""
        }

        return href
    }

    /**
     * 获取分享图片数据
     */
    fun getShareImage(platform: String, share_source: String): Observable<HttpResponse<ShareImageReqModel>> {

        shareModel?.let {
            val filter = it.data.share_list.filter { share_source == it.share_source }
            if (!filter.isEmpty()) {
                val firstOrNull = filter.firstOrNull()
                if (null != firstOrNull) {
                    return ShareNetManager.ins().getShareImage(platform, share_source, firstOrNull.share_code)
                }
            }
        }
        // Reached with no model, or with no entry for share_source; the request then carries an
        // empty share code.
        return ShareNetManager.ins().getShareImage(platform, share_source, "")
    }

    /**
     * 根据解析的type，判断返回到哪个分享类型
     */
    fun getShareItemInfo(type: String, share_source: String): ShareItemInfo? {
        var shareItemInfo: ShareItemInfo? = null
        shareModel?.let {
            val filter = it.data.share_list.filter { share_source == it.share_source }
            for (data in filter) {
                // The loop overwrites on each match, so the last matching entry wins. Unlisted
                // types get the qq item.
                shareItemInfo = when (type) {
                    WEIXIN_CIRCLE -> data.share_info.weixin_circle
                    WEIXIN -> data.share_info.weixin
                    QQ -> data.share_info.qq
                    QQZONE -> data.share_info.qq
                    SMS -> data.share_info.sms
                    WEIBO -> data.share_info.weibo
                    FTF -> data.share_info.ftf
                    else -> data.share_info.qq
                }
            }
            // Returns from the function inside let, so a missing match gives null without starting
            // a reload.
            return shareItemInfo
        } ?: let {
            initShareContent()
        }
        return shareItemInfo
    }

}
