package com.wellara.gaia.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.umeng.socialize.bean.SHARE_MEDIA
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 图文分享到微信朋友圈: not through the share SDK, but straight to WeChat's Moments page
 * (ShareToTimeLineUI) with the text and the image. The image is downloaded and put into the
 * device's picture store, whose content uri WeChat can read. No result is reported back.
 */
object WxShareUtil {

    private const val WX_PACKAGE = "com.tencent.mm"
    private const val WX_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

    private val client = OkHttpClient()

    @JvmStatic
    fun sharePhotoToWX(activity: Activity, text: String, imageUrl: String) {
        if (!GaiaShareUtil.ins().verifyHasInstallApp(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            GaiaShareUtil.ins().showNoInstallAppToast()
            return
        }
        Observable.fromCallable { savePicture(activity, imageUrl) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uri ->
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.component = ComponentName(WX_PACKAGE, WX_TIMELINE_UI)
                    intent.type = "image/*"
                    intent.putExtra("Kdescription", text)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    activity.startActivity(intent)
                }, {
                    GaiaShareUtil.ins().showGetShareContentFailToast()
                })
    }

    /**
     * Downloads the image and stores it in the picture store; the stored picture's uri.
     */
    private fun savePicture(context: Context, imageUrl: String): Uri {
        val body = client.newCall(Request.Builder().url(imageUrl).build()).execute().body()!!
        val bitmap = body.byteStream().use { BitmapFactory.decodeStream(it) }
        return Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "gaia_share", null))
    }
}
