package com.wellara.gaia.util

import android.os.Environment
import com.quavatro.ingkee.base.utils.GlobalContext
import java.io.File

object StorageUtils {

    /**
     * The folder APKs are downloaded to: the app's external Download folder, the one ad downloads
     * use too, or the app's own files folder when there is no external storage.
     */
    @JvmStatic
    fun getDownloadDir(): File {
        val context = GlobalContext.getAppContext()
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
    }
}
