/*
 * Handles an ad click according to its link type. Type 0 opens skipUrl through a system VIEW
 * intent, type 2 goes through downloadApk, and any other type hands skipUrl to Router.LoginRouter.
 * downloadApk launches the package if it is already installed. Otherwise, when external storage is
 * mounted, it queues a Wi-Fi-only DownloadManager job that writes application.apk into the app's
 * external Downloads directory; when storage is not mounted, it opens the backup URL instead. The
 * app-wide flag AppBaseConfig.isDownloading gates the enqueue, and the enqueued id is stored in
 * AppBaseConfig.downloadId.
 */
package com.wellara.gaia.ad

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.wellara.gaia.R
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.router.Router
import com.wellara.gaia.util.AppUtil
import com.wellara.gaia.util.toast.ToastUtil
import java.io.File

class AdActionHandler {
    /**
     * @param h5Url 外部存储不可用时打开的h5链接
     */
    fun handleAdAction(context: Context?, adLinkType: Int, packageName: String, skipUrl: String, h5Url: String) {
        // A null context makes the whole action a no-op, because every branch needs it to start an
        // activity or a system service.
        if (null == context)
            return
        when (adLinkType) {
        // 直接通过系统打开链接
            0 -> context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(skipUrl)))
        // app下载，通过系统下载器
            2 -> downloadApk(context, packageName, skipUrl, h5Url)
        // 其他类型交给路由处理
            else -> Router.LoginRouter.route(context, skipUrl, Router.LoginRouteConfig.LoginRouteTarget.routeTarget())
        }
    }

    private fun downloadApk(context: Context?, downloadPackageName: String, downloadUrl: String, backupUrl: String) {
        context?.let {
            //判断是否已经安装该应用,已安装直接打开应用
            var isInstall = AppUtil.isAppInstalled(context, downloadPackageName)
            // The checks run in a fixed order: installed, then storage mounted, then download
            // flag. An installed app is launched even when storage is unavailable.
            if (isInstall) {
                AppUtil.launchApp(context, downloadPackageName)
            } else if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // The flag is shared app-wide and is set before the enqueue. While it stays true,
                // later taps only show the downloading toast in the else branch.
                if (!AppBaseConfig.isDownloading) {//不在下载中
                    AppBaseConfig.isDownloading = true
                    ToastUtil.show(context.resources.getString(R.string.ad_video_start_download))
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val downloadUri = Uri.parse(downloadUrl)
                    val request = DownloadManager.Request(downloadUri)
                    // Only Wi-Fi is allowed, so on mobile data DownloadManager keeps the request
                    // pending until Wi-Fi is available.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    request.setTitle(downloadPackageName)
                    var file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "application.apk")
                    // Every download targets the same fixed name, application.apk. Any earlier
                    // file with that name is deleted before the new request is enqueued.
                    if (file.exists()) {
                        file.delete()//删除
                    }
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "application.apk")
                    // The enqueue id overwrites any previous value held in
                    // AppBaseConfig.downloadId.
                    AppBaseConfig.downloadId = manager.enqueue(request)
                } else {
                    ToastUtil.show(context.resources.getString(R.string.ad_video_downloading))
                }
            } else {
                // External storage is not mounted, so the h5Url passed to handleAdAction is opened
                // through a VIEW intent instead.
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(backupUrl)))
            }
        }
    }

}
