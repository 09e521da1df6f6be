package com.wellara.gaia.web

import android.net.Uri
import com.google.gson.Gson
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.track.TrackReporter
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.file.FileUtils
import com.quavatro.ingkee.base.utils.json.JsonUtil
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.network.builder.BuilderAnnotations
import com.quavatro.ingkee.network.download.DownloadInfo
import com.quavatro.ingkee.network.download.DownloadListener
import com.quavatro.ingkee.network.download.DownloadManager
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.http.response.HttpResponse
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * 离线H5包
 *
 * The first getInstance() takes up the package kept under files/h5zip and asks the server
 * (GAIA_H5_ZIP_INFO) for the current one, an [H5ZipInfo]. When its update_action is not 0 and its
 * version differs from the package in use, the zip at url is downloaded (backup_url1 when that
 * fails), its MD5 checked against vcode (backup1_vcode), unzipped, and then used in place of the
 * old one. A URL under one of base_urls is served from the file at the rest of its path:
 * [replaceUrl] gives a page as a file:// URL, [replaceStaticUrl] a css/js/image file as a plain
 * path. Any other URL, or one whose file the package lacks, comes back unchanged.
 */
class H5ZipManager private constructor() {

    companion object {
        private const val TAG = "H5ZipManager"

        private val manager by lazy { H5ZipManager() }

        fun getInstance(): H5ZipManager = manager
    }

    @BuilderAnnotations.Builder(urlKey = "GAIA_H5_ZIP_INFO", builder = GaiaDefaultURLBuilder::class)
    private class H5ZipInfoParam : ParamEntity()

    /**
     * A package ready for use: its info and the folder it is unzipped in.
     */
    private class LocalZip(val info: H5ZipInfo, val dir: File)

    private val rootDir = File(GlobalContext.getAppContext().filesDir, "h5zip")
    private val infoFile = File(rootDir, "info.json")

    @Volatile
    private var localZip: LocalZip? = null

    init {
        val info = if (infoFile.isFile) JsonUtil.fromJson(infoFile.readText(), H5ZipInfo::class.java) else null
        if (info != null && versionDir(info).isDirectory) {
            localZip = LocalZip(info, versionDir(info))
        }
        checkUpdate()
    }

    /**
     * @return the local page as a file:// URL, with the query and fragment of url; else url
     */
    fun replaceUrl(url: String): String {
        val local = localZip ?: return url
        val file = localFile(local, url) ?: return url
        val replacedUrl = "file://" + file.absolutePath + url.substring(pathEnd(url))
        TrackReporter.trackH5Zip(url, local.info.vcode, "replaced", replacedUrl)
        return replacedUrl
    }

    /**
     * Whether a file:// page is one of a package under files/h5zip, as [replaceUrl] gives it.
     */
    fun isLocalPage(page: Uri): Boolean {
        val path = page.path ?: return false
        return File(path).canonicalPath.startsWith(rootDir.canonicalPath + File.separator)
    }

    /**
     * @return the path of the local file, which the caller opens with FileInputStream; else url
     */
    fun replaceStaticUrl(url: String): String {
        val local = localZip ?: return url
        return localFile(local, url)?.absolutePath ?: url
    }

    private fun localFile(local: LocalZip, url: String): File? {
        val path = url.substring(0, pathEnd(url))
        for (baseUrl in local.info.baseUrls) {
            if (path.startsWith(baseUrl)) {
                val file = File(local.dir, path.substring(baseUrl.length).trimStart('/'))
                if (file.isFile && file.canonicalPath.startsWith(local.dir.canonicalPath + File.separator)) {
                    return file
                }
            }
        }
        return null
    }

    private fun pathEnd(url: String): Int {
        val end = url.indexOfAny(charArrayOf('?', '#'))
        return if (end < 0) url.length else end
    }

    private fun checkUpdate() {
        HttpWorker.getInstace(GlobalContext.getAppContext())
                .fetch(H5ZipInfoParam(), HttpResponse(H5ZipInfo::class.java), null, 0)
                .observeOn(Schedulers.io())
                .subscribe({ response ->
                    val info = response.data
                    if (response.isSuccess() && info != null && info.updateAction != 0
                            && info.version != localZip?.info?.version) {
                        update(info)
                    }
                }, { e -> Logger.log("$TAG check failed: $e") })
    }

    /**
     * Runs on an io thread: download, check, unzip, then switch to the new package.
     */
    private fun update(info: H5ZipInfo) {
        val zip = download(info.url, info.vcode, info.version)
                ?: download(info.backupUrl1, info.backupVcode1, info.version)
                ?: return
        val dir = versionDir(info)
        val temp = File(rootDir, "${info.version}.tmp")
        try {
            FileUtils.delete(temp)
            unzip(zip, temp)
            FileUtils.delete(dir)
            if (!temp.renameTo(dir)) {
                throw IOException("cannot rename $temp to $dir")
            }
            infoFile.writeText(Gson().toJson(info))
        } catch (e: IOException) {
            FileUtils.delete(temp)
            TrackReporter.trackH5Zip(info.url.orEmpty(), info.vcode, "unzip failed: $e")
            return
        } finally {
            zip.delete()
        }
        localZip = LocalZip(info, dir)
        rootDir.listFiles()?.forEach {
            if (it.isDirectory && it != dir) {
                FileUtils.delete(it)
            }
        }
        Logger.log("$TAG version ${info.version} ready in $dir")
    }

    /**
     * @return the downloaded zip when its MD5 is vcode, else null
     */
    private fun download(url: String?, vcode: String?, version: Int): File? {
        if (url == null || url.isEmpty()) {
            return null
        }
        val param = ReqDonwloadParam(url)
        param.folder = File(rootDir, "download").absolutePath
        param.fileName = "$version.zip"
        val result = DownloadManager.startDownload(object : DownloadListener {
            override fun onStart(transactionId: String) {
            }

            override fun onProgress(info: DownloadInfo) {
            }

            override fun onFinish(info: DownloadInfo) {
            }

            override fun onError(info: DownloadInfo, uri: String, e: Exception) {
                Logger.log("$TAG download failed: $uri $e")
            }
        }, param).toBlocking().first()
        if (!result.isSuccess()) {
            TrackReporter.trackH5Zip(url, vcode, "download failed")
            return null
        }
        val zip = File(result.getFilePath())
        if (!md5(zip).equals(vcode, true)) {
            zip.delete()
            TrackReporter.trackH5Zip(url, vcode, "vcode mismatch")
            return null
        }
        return zip
    }

    private fun versionDir(info: H5ZipInfo) = File(rootDir, info.version.toString())

    private fun unzip(zip: File, dir: File) {
        val root = dir.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zip)).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val file = File(dir, entry.name)
                if (!file.canonicalPath.startsWith(root)) {
                    throw IOException("entry outside the package: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile.mkdirs()
                    FileOutputStream(file).use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var count = input.read(buffer)
            while (count != -1) {
                digest.update(buffer, 0, count)
                count = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { String.format("%02x", it) }
    }
}
