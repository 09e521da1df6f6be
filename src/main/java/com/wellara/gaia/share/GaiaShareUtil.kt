/*
 * Starts social shares to the QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA and SMS targets of the share
 * SDK, and reports how each one ends. Each per-platform entry point looks up a share item from
 * GaiaShareContent. For image and link platforms it then fetches a share image asynchronously and
 * picks a picture or link share from the share source and the item's own type. The share paths
 * check that the target app is installed and the user is logged in; a logged-out user is sent to
 * the login route instead. The single instance keeps the source, type and feed id of the latest
 * call in mutable fields that the inner listeners read when the SDK calls back, so entry points
 * set them before sharing starts.
 */
package com.wellara.gaia.share

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.wellara.gaia.R
import com.wellara.gaia.lifecycle.ActivityLifecycleComponent
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.videotask.TaskVideoView
import com.wellara.gaia.network.subscriber.ErrorLogSubscriber
import com.wellara.gaia.share.GaiaShareContent.Companion.SHARE_TYPE_IMAGE
import com.wellara.gaia.share.GaiaShareContent.Companion.SHARE_TYPE_IMAGE_TEXT
import com.wellara.gaia.share.GaiaShareContent.Companion.SHARE_TYPE_SOURCE_APPRENTICE
import com.wellara.gaia.share.GaiaShareContent.Companion.SHARE_TYPE_SOURCE_INCOME
import com.wellara.gaia.share.GaiaShareContent.Companion.SHARE_TYPE_URL
import com.wellara.gaia.share.event.ShareEvent
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.share.view.PermissionSettingDialog
import com.wellara.gaia.track.ShareChannelMapper
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.update.util.TextUtil
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Every caller works on the same fields of one instance. A second share started before the first
 * one calls back overwrites the source and type that the first share's listener will report.
 */
class GaiaShareUtil {
    companion object {
        /**
         * Hodler.single is created the first time ins() touches the holder object, so the instance
         * exists only once sharing is first used.
         */
        fun ins(): GaiaShareUtil = Hodler.single
        val FROM_WEB = "web"
        val FROM_MINE = "mine"
    }

    private object Hodler {
        val single = GaiaShareUtil()
    }


    /**
     * These are fallback callbacks, used whenever a caller passes a null listener.
     * apprenticeListener is the default for most picture and text shares and inComeListener for
     * the income source. linkListener is reached only when shareWebUrl is called directly with a
     * null listener, because the shareWith entry points already substitute apprenticeListener.
     */
    var apprenticeListener = InviteListener()

    var linkListener = LinkListener()
    var inComeListener = InComeListener()


    /**
     * Holds the source of the latest share and is the first argument of every tracking call. It is
     * written by the shareWith entry points other than shareWithFtf, and by the PlayerShareModel
     * overload of shareWebUrl.
     */
    var shareFform = ""
    /**
     * Written only by the PlayerShareModel overload of shareWebUrl. After one such call, its feed
     * id stays attached to the result reports of later shares of any kind until that overload runs
     * again.
     */
    var feedId: String? = ""
    /**
     * The share type InviteListener reports. It starts as "apprentice" and is set by the entry
     * points that take a type; shareWithSms without a type leaves the previous value in place.
     */
    var shareType = "apprentice"
    /**
     * Set to false when a picture or text share begins and to true once a link share is handed to
     * the SDK. For pictures and text it is set before the install and login checks; for links it
     * is set only after both pass.
     */
    var isShareUrl = false

    /**
     * When no QQ share item exists for the type, nothing happens and no toast is shown. Otherwise
     * the image request runs only once subscribe is called at the end of the chain.
     */
    fun shareWithQQ(activity: Activity, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.QQ, type)?.let { shareItemInfo ->
            GaiaShareContent.ins().getShareImage(GaiaShareContent.QQ, type)?.doOnNext {
                // An unsuccessful response shows the content-error toast. A successful response
                // whose body, data or img_url is null ends without any message.
                if (it.isSuccess) {
                    // The fetched img_url must be present even for a URL item, although the link
                    // share itself uses only the item's url, content, title and icon.
                    it.body()?.data?.img_url?.let {
                        when (type) {
                            // The apprentice source and every unlisted source take identical
                            // branches. An item type other than SHARE_TYPE_IMAGE or SHARE_TYPE_URL
                            // shares nothing.
                            SHARE_TYPE_SOURCE_APPRENTICE -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.QQ, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.QQ, listener ?: apprenticeListener)
                                    }
                                }
                            }
                            // For the income source the item type is ignored: the share is always
                            // a picture, with the item content attached as text.
                            SHARE_TYPE_SOURCE_INCOME -> {
                                sharePicture(activity, it, SHARE_MEDIA.QQ, shareItemInfo.content, listener ?: inComeListener)
                            }
                            else -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.QQ, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.QQ, listener ?: apprenticeListener)
                                    }
                                }
                            }
                        }
                    }
                } else {
                     showGetShareContentFailToast()
                }
            }?.doOnError{
                // The toast is shown before the error reaches ErrorLogSubscriber, whose tag names
                // this method.
                showGetShareContentFailToast()
            }?.subscribe(ErrorLogSubscriber("GaiaShareUtil shareWithQQ()"))
        }
    }

    /**
     * Follows the same flow as shareWithQQ for SHARE_MEDIA.QZONE. The share paths treat QZONE as
     * available when the QQ app is installed.
     */
    fun shareWithQQZone(activity: Activity, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.QQZONE, type)?.let { shareItemInfo ->
            GaiaShareContent.ins().getShareImage(GaiaShareContent.QQZONE, type)?.doOnNext {
                if (it.isSuccess) {
                    it.body()?.data?.img_url?.let {
                        when (type) {
                            SHARE_TYPE_SOURCE_APPRENTICE -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.QZONE, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.QZONE, listener ?: apprenticeListener)
                                    }
                                }
                            }
                            SHARE_TYPE_SOURCE_INCOME -> {
                                sharePicture(activity, it, SHARE_MEDIA.QZONE, shareItemInfo.content, listener ?: inComeListener)
                            }
                            else -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.QZONE, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.QZONE, listener ?: apprenticeListener)
                                    }
                                }
                            }
                        }
                    }
                } else {
                     showGetShareContentFailToast()
                }
            }?.doOnError{
                 showGetShareContentFailToast()
            }?.subscribe(ErrorLogSubscriber("GaiaShareUtil shareWithQQZone()"))
        }
    }

    /**
     * Follows the same flow as shareWithQQ for WEIXIN, with one difference noted at the income
     * branch below.
     */
    fun shareWithWX(activity: Activity, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.WEIXIN, type)?.let { shareItemInfo ->
            GaiaShareContent.ins().getShareImage(GaiaShareContent.WEIXIN, type)?.doOnNext {
                if (it.isSuccess) {
                    it.body()?.data?.img_url?.let {
                        when (type) {
                            SHARE_TYPE_SOURCE_APPRENTICE -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.WEIXIN, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.WEIXIN, listener ?: apprenticeListener)
                                    }
                                }
                            }
                            SHARE_TYPE_SOURCE_INCOME -> {
                                // Unlike the QQ, QZONE and WEIXIN_CIRCLE paths, the income picture
                                // here goes out without the item content as text.
                                sharePicture(activity, it, SHARE_MEDIA.WEIXIN, listener ?: inComeListener)
                            }
                            else -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.WEIXIN, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.WEIXIN, listener ?: apprenticeListener)
                                    }
                                }
                            }
                        }
                    }
                } else {
                     showGetShareContentFailToast()
                }
            }?.doOnError{
                 showGetShareContentFailToast()
            }?.subscribe(ErrorLogSubscriber("GaiaShareUtil shareWithWX()"))
        }

    }

    /**
     * For WEIXIN_CIRCLE every picture branch attaches the item content as text. This is the only
     * entry point that handles SHARE_TYPE_IMAGE_TEXT.
     */
    fun shareWithWXCircle(activity: Activity, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.WEIXIN_CIRCLE, type)?.let { shareItemInfo ->
            GaiaShareContent.ins().getShareImage(GaiaShareContent.WEIXIN_CIRCLE, type)?.doOnNext {
                if (it.isSuccess) {
                    it.body()?.data?.img_url?.let {
                        when (type) {
                            SHARE_TYPE_SOURCE_APPRENTICE -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.WEIXIN_CIRCLE,
                                                shareItemInfo.content, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.WEIXIN_CIRCLE, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_IMAGE_TEXT -> {
                                        // WxShareUtil.sharePhotoToWX is called directly, skipping
                                        // the install and login checks of the other paths and
                                        // setting no listener. None of this class's tracking or
                                        // share logging runs for this branch.
                                        WxShareUtil.sharePhotoToWX(activity, shareItemInfo.content, it)
                                    }
                                }
                            }
                            SHARE_TYPE_SOURCE_INCOME -> {
                                sharePicture(activity, it, SHARE_MEDIA.WEIXIN_CIRCLE, shareItemInfo.content, listener ?: inComeListener)
                            }
                            else -> {
                                when (shareItemInfo.type) {
                                    SHARE_TYPE_IMAGE -> {
                                        sharePicture(activity, it, SHARE_MEDIA.WEIXIN_CIRCLE,
                                                shareItemInfo.content, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_URL -> {
                                        ins().shareWebUrl(activity, shareItemInfo.url, shareItemInfo.content,
                                                shareItemInfo.title, shareItemInfo.icon, SHARE_MEDIA.WEIXIN_CIRCLE, listener ?: apprenticeListener)
                                    }
                                    SHARE_TYPE_IMAGE_TEXT -> {
                                        WxShareUtil.sharePhotoToWX(activity, shareItemInfo.content, it)
                                    }
                                }
                            }
                        }
                    }
                } else {
                     showGetShareContentFailToast()
                }
            }?.doOnError{
                 showGetShareContentFailToast()
            }?.subscribe(ErrorLogSubscriber("GaiaShareUtil shareWithWXCircle()"))
        }

    }

    /**
     * Always uses the apprentice SMS item and sends its content followed directly by its url. For
     * example, content "abc" and url "xyz" give "abcxyz" with no separator. shareType is not
     * updated, so InviteListener reports whatever type the previous call left.
     */
    fun shareWithSms(activity: Activity, share_from: String, listener: UMShareListener?) {
        shareFform = share_from
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.SMS, SHARE_TYPE_SOURCE_APPRENTICE)?.let {
            shareText(activity, it.content + it.url, SHARE_MEDIA.SMS, listener ?: apprenticeListener)
        }
    }

    /**
     * The SMS item for the type only decides whether the share happens; the text sent is the
     * caller's content.
     */
    fun shareWithSms(activity: Activity, content: String, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.SMS, type)?.let {
            shareText(activity, content, SHARE_MEDIA.SMS, listener ?: apprenticeListener)
        }

    }

    /**
     * Sends the item content plus url as plain text to SHARE_MEDIA.SINA, with no image request. If
     * no item exists for the type, nothing happens.
     */
    fun shareWithWeibo(activity: Activity, share_from: String, type: String, listener: UMShareListener?) {
        shareFform = share_from
        shareType = type
        GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.WEIBO, type)?.let { shareItemInfo ->
            shareText(activity, shareItemInfo.content + shareItemInfo.url, SHARE_MEDIA.SINA, listener ?: apprenticeListener)
        }

    }


    /**
     * Reports the outcome under channel "sms": code "0" on success, or "1" with reason "error"
     * when the content is empty or no clipboard is found. Only the success branch writes a share
     * log.
     */
    fun copyUrlToClipboard(context: Context, content: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = content.trim()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (TextUtil.isEmpty(content) || clipboard == null) {
            ToastUtil.show(GlobalContext.getString(R.string.share_copy_url_fail))
            TrackReporter.trackShareResult(shareFform, "sms", shareType, "1", "error", feedId)
        } else {
            // The label "text" is the ClipData description; the clip carries the untrimmed
            // content.
            val clip = ClipData.newPlainText("text", content)
            clipboard.primaryClip = clip
            ToastUtil.show(GlobalContext.getString(R.string.share_copy_url_success))
            GaiaShareContent.ins().addShareLog("sms", shareFform, shareType)
            TrackReporter.trackShareResult(shareFform, "sms", shareType, "0", "", feedId)
        }

    }

    /**
     * 分享图片
     */
    internal fun sharePicture(activity: Activity, imageUrl: String, media: SHARE_MEDIA, listener: UMShareListener?) {
        isShareUrl = false
        // QZONE skips the first test and passes the second only when QQ is installed, so a missing
        // QQ app blocks both QQ and QZONE. SMS always passes because verifyHasInstallApp returns
        // true for it.
        if (!verifyHasInstallApp(activity, media) && media != SHARE_MEDIA.QZONE) {
            showNoInstallAppToast()
            return
        } else if (media == SHARE_MEDIA.QZONE && !verifyHasInstallApp(activity, SHARE_MEDIA.QQ)) {
            showNoInstallAppToast()
            return

        }
        // A logged-out user is routed to login and the share is dropped; nothing here resumes it
        // after login.
        if (UserManager.ins().isLogin()) {
            val image = UMImage(activity, imageUrl)
            // The remote image serves as its own thumbnail. SCALE compression reduces it by size
            // before the SDK sends it.
            image.setThumb(image)
            image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
            ShareAction(activity).setPlatform(media).withMedia(image).setCallback(listener
                    ?: apprenticeListener).share()
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())
    }

    /**
     * 分享图片
     */
    internal fun sharePicture(activity: Activity, imageUrl: String, media: SHARE_MEDIA, text: String, listener: UMShareListener?) {
        // This overload differs from the one above only in attaching text beside the image through
        // withText.
        isShareUrl = false
        if (!verifyHasInstallApp(activity, media) && media != SHARE_MEDIA.QZONE) {
            showNoInstallAppToast()
            return
        } else if (media == SHARE_MEDIA.QZONE && !verifyHasInstallApp(activity, SHARE_MEDIA.QQ)) {
            showNoInstallAppToast()
            return
        }
        if (UserManager.ins().isLogin()) {
            val image = UMImage(activity, imageUrl)
            image.setThumb(image)
            image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
            ShareAction(activity).setPlatform(media).withMedia(image).withText(text).setCallback(listener
                    ?: apprenticeListener).share()
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())
    }

    /**
     * 分享文字
     */

    private fun shareText(activity: Activity, text: String, media: SHARE_MEDIA, listener: UMShareListener?) {
        // Text shares use the same install and login gates. Since the install check always passes
        // for SMS, only the login check can stop an SMS share.
        isShareUrl = false
        if (!verifyHasInstallApp(activity, media) && media != SHARE_MEDIA.QZONE) {
            showNoInstallAppToast()
            return
        } else if (media == SHARE_MEDIA.QZONE && !verifyHasInstallApp(activity, SHARE_MEDIA.QQ)) {
            showNoInstallAppToast()
            return
        }
        if (UserManager.ins().isLogin()) {
            ShareAction(activity).setPlatform(media).withText(text).setCallback(listener ?: apprenticeListener).share()
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())
    }


    fun shareWebUrl(activity: Activity, model: PlayerShareModel?, share_from: String, shareMedia: SHARE_MEDIA, listener: UMShareListener?) {
        // feedId changes here before any check runs, so it is updated even when the share is then
        // refused. With a null model, UMImage and UMWeb receive null, and the title and
        // description use their fallbacks.
        feedId = model?.feedId
        if (!verifyHasInstallApp(activity, shareMedia) && shareMedia != SHARE_MEDIA.QZONE) {
            showNoInstallAppToast()
            return
        } else if (shareMedia == SHARE_MEDIA.QZONE && !verifyHasInstallApp(activity, SHARE_MEDIA.QQ)) {
            showNoInstallAppToast()
            return
        }
        if (UserManager.ins().isLogin()) {
            // The source is set only after the login check passes, so a refused share keeps the
            // previous shareFform.
            shareFform = share_from
            val image = UMImage(activity, model?.imgUrl)
            image.compressFormat = Bitmap.CompressFormat.PNG
            val web = UMWeb(model?.url)
            // A null or empty content uses default_share_msg. For example, content "" gives the
            // default message, and "abc" is sent as is.
            web.setDescription((if (model?.content.isNullOrEmpty()) activity.getString(R.string.default_share_msg) else model?.content))
            web.setThumb(image)
            // Likewise, a null or empty title falls back to the app_launch_name string.
            web.setTitle((if (model?.title.isNullOrEmpty()) activity.getString(R.string.app_launch_name) else model?.title))
            this.isShareUrl = true
            ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(listener ?: linkListener).share()
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())

    }

    var permissionDialog: PermissionSettingDialog? = null
    private var permissionDialogOwner: java.lang.ref.WeakReference<Activity>? = null


    /**
     * Called from every listener's onError with the activity currently in front, passing the two
     * external-storage permission names. Below JELLY_BEAN it does nothing.
     */
    private fun checkPermission(activity: Activity) {
        val rxPermissions = com.a.a.b(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val permissionResults = rxPermissions.d(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionResults.subscribe { permission ->
                // b: granted, c: rationale should be shown
                if (!permission.b) {
                    // When the c flag is set, the method shows the share_no_permission toast and
                    // passes the same two names to rxPermissions.c. Otherwise it falls through to
                    // the settings dialog below.
                    if (permission.c) {
                        ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_no_permission))
                        rxPermissions.c(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        // The dialog is kept on the singleton and rebuilt when the current
                        // activity differs from the one it was built with. Later calls only reshow
                        // it when it is hidden.
                        if (permissionDialog == null || permissionDialogOwner?.get() !== activity) {
                            permissionDialog = PermissionSettingDialog(activity)
                            permissionDialogOwner = java.lang.ref.WeakReference(activity)
                        }
                        if (!permissionDialog!!.isShowing) permissionDialog!!.show()
                    }
                }
            }
        }
    }


    /**
     * The shareWith entry points reach this overload for SHARE_TYPE_URL items. Unlike the
     * PlayerShareModel overload, it sets neither shareFform nor feedId, and it uses the title
     * exactly as given with no fallback.
     */
    fun shareWebUrl(activity: Activity, url: String, content: String, title: String, icon: String, shareMedia: SHARE_MEDIA, listener: UMShareListener?) {
        if (!verifyHasInstallApp(activity, shareMedia) && shareMedia != SHARE_MEDIA.QZONE) {
            showNoInstallAppToast()
            return
        } else if (shareMedia == SHARE_MEDIA.QZONE && !verifyHasInstallApp(activity, SHARE_MEDIA.QQ)) {
            showNoInstallAppToast()
            return
        }
        if (UserManager.ins().isLogin()) {
            val web = UMWeb(url)
            // An empty icon string switches the thumbnail to the bundled ic_launcher drawable.
            // Either way the thumbnail is compressed as PNG.
            if (!StringUtil.isEmpty(icon)) {
                val image = UMImage(activity, icon)
                image.compressFormat = Bitmap.CompressFormat.PNG
                web.setThumb(image)
            } else {
                val image = UMImage(activity, R.drawable.ic_launcher)
                image.compressFormat = Bitmap.CompressFormat.PNG
                web.setThumb(image)
            }
            web.setDescription(if (content.isNullOrEmpty()) activity.getString(R.string.default_share_msg) else content)
            web.setTitle(title)
            this.isShareUrl = true
            ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(listener ?: linkListener).share()
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())

    }

    fun getContent(): String = ""

    fun getUrl(): String = ""

    /**
     * Requires login first; a logged-out user is routed to login. The face-to-face item only has
     * to exist. Its web URL is opened through Router.LoginRouter.openUrl, and an empty URL shows
     * the content-error toast. No tracking or share log is written here.
     */
    fun shareWithFtf(activity: Activity, type: String) {
        if (UserManager.ins().isLogin()) {
            GaiaShareContent.ins().getShareItemInfo(GaiaShareContent.FTF, type)?.let { _ ->
                if (!StringUtil.isEmpty(GaiaShareContent.ins().getFaceToFaceWebUrl(type))) {
                    // getFaceToFaceWebUrl is called a second time here, and !! relies on it still
                    // returning the non-empty value checked just above.
                    val url: String = GaiaShareContent.ins().getFaceToFaceWebUrl(type)!!
                    Router.LoginRouter.openUrl(activity, url)
                } else ToastUtil.show(GlobalContext.getAppContext().getString(R.string.share_content_get_error))

            }
            return
        }
        Router.LoginRouter.route(activity, Router.LoginRouterDomain.INHERIT.instance())
    }


    /**
     * SMS is reported as available without asking the SDK. Every other target is checked through
     * UMShareAPI.isInstall.
     */
    fun verifyHasInstallApp(activity: Activity, shareMedia: SHARE_MEDIA): Boolean {
        if (shareMedia == SHARE_MEDIA.SMS)return true
        return UMShareAPI.get(activity).isInstall(activity, shareMedia)
    }


    fun showNoInstallAppToast() {
        ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_no_install))
    }

    fun showGetShareContentFailToast() {
        ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_content_get_error))
    }

    /**
     * Reports results for the apprentice and default paths. Codes are "0" for start and success,
     * and "1" with reason "error" or "cancle" for failure.
     */
    inner class InviteListener : UMShareListener {

        override fun onStart(platform: SHARE_MEDIA?) {
            TrackReporter.trackShareAction(shareFform, ShareChannelMapper.shareMediaName(platform), shareType, "0", "")
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            GaiaShareContent.ins().addShareLog(ShareChannelMapper.shareMediaName(platform), shareFform, shareType)
            // onResult reports the literal type "apprentice", while onStart, onError and onCancel
            // report the current shareType.
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "apprentice", "0", "", feedId)
            ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_success))
        }


        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            // Any share error runs the permission check against the activity currently in front
            // before the failure is reported.
            checkPermission(ActivityLifecycleComponent.getCurrActivity())
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), shareType, "1", "error", feedId)
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), shareType, "1", "cancle", feedId)
        }
    }

    /**
     * 分享短链
     */
    inner class LinkListener : UMShareListener {
        /**
         * Used for link shares and always reports the type "link". On start, it posts a ShareEvent
         * on the default EventBus before tracking.
         */
        override fun onStart(platform: SHARE_MEDIA?) {
            de.greenrobot.event.EventBus.getDefault().post(ShareEvent())
            TrackReporter.trackShareAction(shareFform, ShareChannelMapper.shareMediaName(platform), "link", "0", "")
        }

        /**
         * 分享成功
         */
        override fun onResult(platform: SHARE_MEDIA?) {
            GaiaShareContent.ins().addShareLog(ShareChannelMapper.shareMediaName(platform), shareFform, "link")
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "link", "0", "", feedId)
            ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_success))
            // After a successful link share, posts TaskVideoView.ShareResultEvent on the default
            // EventBus for its subscribers.
            de.greenrobot.event.EventBus.getDefault().post(TaskVideoView.ShareResultEvent())
        }

        /**
         * 分享错误
         */
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            checkPermission(ActivityLifecycleComponent.getCurrActivity())
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "link", "1", "error", feedId)
        }

        /**
         * 分享取消
         */
        override fun onCancel(platform: SHARE_MEDIA?) {
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "link", "1", "cancle", feedId)
        }
    }

    /**
     * 分享收益
     */
    inner class InComeListener : UMShareListener {
        /**
         * Used for the income source and always reports the type "income". It uses the same codes
         * and reasons as the other listeners.
         */
        override fun onStart(platform: SHARE_MEDIA?) {
            TrackReporter.trackShareAction(shareFform, ShareChannelMapper.shareMediaName(platform), "income", "0", "")
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            // On success this listener shows the toast before writing the share log and the result
            // report, the reverse of the order in the other two listeners.
            ToastUtil.show(GlobalContext.getAppContext().resources.getString(R.string.share_success))
            GaiaShareContent.ins().addShareLog(ShareChannelMapper.shareMediaName(platform), shareFform, "income")
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "income", "0", "", feedId)
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            checkPermission(ActivityLifecycleComponent.getCurrActivity())
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "income", "1", "error", feedId)
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            TrackReporter.trackShareResult(shareFform, ShareChannelMapper.shareMediaName(platform), "income", "1", "cancle", feedId)
        }
    }

    lateinit var progressDialog:ProgressDialog
}
