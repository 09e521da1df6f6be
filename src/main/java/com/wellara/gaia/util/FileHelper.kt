package com.wellara.gaia.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

object FileHelper {

    /**
     * Opens a file the DownloadManager has finished (an ad's APK) with the app that installs it.
     * From Android 7 on, a file URI is handed over through the app's FileProvider, as UpdateService
     * does.
     */
    fun openDownloadedFile(context: Context?, uri: String) {
        if (context == null) {
            return
        }
        var fileUri = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= 24 && "file" == fileUri.scheme) {
            fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", File(fileUri.path))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
