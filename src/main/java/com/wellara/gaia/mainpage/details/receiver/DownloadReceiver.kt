/*
 * Handles DownloadManager completion broadcasts by looking up the download whose id is stored in
 * AppBaseConfig. It then clears the downloading flag and opens the file at the download's local
 * URI. Broadcasts with any other action are ignored.
 */
package com.wellara.gaia.mainpage.details.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.util.FileHelper

class DownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE){
            val manager: DownloadManager? = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The filter captures the stored id before the next step overwrites it with the
            // broadcast's id (0 if absent). The lookup therefore uses the earlier id, and the new
            // one is kept for the next broadcast.
            val query: DownloadManager.Query = DownloadManager.Query().setFilterById(AppBaseConfig.downloadId)
            intent?.apply {
                AppBaseConfig.downloadId = getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            }

            val c: Cursor? =manager?.query(query)

            c?.let {
                // With no matching row, the flag stays set and nothing is opened. The cursor is
                // closed in both cases.
                if (it.moveToFirst()){
                    val dload_uri: String? = it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))

                    AppBaseConfig.isDownloading = false

                    dload_uri?.run {
                        FileHelper.openDownloadedFile(context,dload_uri)
                    }
                }
                it.close()
            }
        }
    }
}
