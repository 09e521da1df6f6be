/*
 * Asks the server for update information, applies the server-chosen mode, and downloads, verifies
 * and installs a newer React Native bundle. checkForUpdate reduces the API response to its data,
 * applies the mode and runs the version filter. When a newer bundle passes, it calls
 * downloadBundle, which starts a second chain: it keeps successful downloads, checks the archive's
 * MD5 on the io scheduler and calls installBundle. Installing unzips into a scratch folder under
 * the app cache directory and moves folders named like name_bridge_bundle into the RN cache
 * directory, where ReactBundleConfig finds them.
 */
package com.wellara.gaia.react.hotfix

import android.support.annotation.NonNull
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.recorder.util.FILE_MD5
import com.wellara.gaia.util.StorageConfig
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.network.download.RspDownloadInfo
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.File
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class ReactBundleUpdater {
    fun checkForUpdate() {
        // Both configs are fresh instances, but they share the companion's mode; these two
        // versions are sent to the server and later used by the version filter.
        val currentBridgeVersion = ReactBundleConfig().bridgeVersion
        val currentBundleVersion = ReactBundleConfig().getLocalBundleVersion()

        Logger.i(true, "[react update] 开始检查react native bundle 更新, local bridge version: %s, local bundle version: %s",
                currentBridgeVersion, currentBundleVersion)

        val reactUpdateNetManager = ReactUpdateNetManager()
        // ModeApplier runs before the version filter, so the server's mode is applied even when no
        // download follows; the null filter ahead of it is what makes its non-null assertion hold.
        reactUpdateNetManager.checkForUpdate(currentBridgeVersion, currentBundleVersion)
                .map(responseMapper())
                .filter(notNull())
                .doOnNext(ModeApplier)
                .filter(versionFilter(currentBridgeVersion, currentBundleVersion))
                .doOnNext { bundleInfo -> this@ReactBundleUpdater.downloadBundle(bundleInfo!!.bundleInfo) }
                .subscribe(EMPTY(), onError("检查react bundle 更新"))
    }

    /**
     * 下载bundle
     * @param bundleInfo 服务器返回的bundle信息
     */
    private fun downloadBundle(bundleInfo: NetResponse.BundleInfo) {
        val downloadTask = ReqDonwloadParam(bundleInfo.url)
        val rootFolder = StorageConfig.getRNCacheDir()
        downloadTask.folder = rootFolder.absolutePath
        // The archive is saved in the RN cache directory under the MD5 name; an MD5 without
        // underscores splits into one part, so ReactBundleConfig never treats the archive as a
        // bundle folder.
        downloadTask.fileName = bundleInfo.md5

        val reactUpdateNetManager = ReactUpdateNetManager()
        // Hashing and unzipping run after observeOn(Schedulers.io()); an MD5 mismatch drops the
        // item, so installBundle is not called.
        reactUpdateNetManager.download(downloadTask)
                .filter(DownloadSuccessFilter)
                .map(DownloadFileMapper)
                .observeOn(Schedulers.io())
                .filter(Md5Checker(bundleInfo))

                .doOnNext { installBundle(it, bundleInfo) }

                .subscribe(EMPTY<Any>(), onError("下载react bundle"))
    }

    private object DownloadFileMapper : Func1<RspDownloadInfo, File> {
        override fun call(t: RspDownloadInfo): File {
            return t.toFile()
        }

        private fun RspDownloadInfo.toFile(): File {
            val path = this.getFilePath()
            return File(path)
        }
    }

    /**
     * 下载文件成功过滤器
     */
    private object DownloadSuccessFilter : Func1<RspDownloadInfo?, Boolean> {
        override fun call(downloadTask: RspDownloadInfo?): Boolean {
            return downloadTask.isDownloadSuccessful()
        }

        /**
         * A null info counts as a failure, so only non-null successful results reach
         * DownloadFileMapper.
         */
        private fun RspDownloadInfo?.isDownloadSuccessful(): Boolean {
            return this != null && this.isSuccess()
        }

    }

    /**
     * Compares the file's hash with the server's md5 using exact string equality, so a difference
     * in letter case counts as a mismatch.
     */
    private class Md5Checker(private val bundleInfo: NetResponse.BundleInfo) : Func1<File, Boolean> {
        override fun call(t: File): Boolean {
            return t.verifyMd5(bundleInfo)
        }

        private fun File.verifyMd5(bundleInfo: NetResponse.BundleInfo): Boolean {
            val fileMd5 = this.FILE_MD5()
            if (fileMd5 != bundleInfo.md5) {
                Logger.i(true, "[react update] 更新文件校验失败", fileMd5, bundleInfo.md5)
                return false
            }

            return true
        }

    }

    /**
     * 安装新bundle到本地
     * @param bundleInfo 服务器返回的bundle信息
     * @param bundleFile 下载到本地的压缩文件
     */
    private fun installBundle(bundleFile: File, bundleInfo: NetResponse.BundleInfo) {
        // Declared outside the try so the finally block can delete the scratch folder.
        var targetFolder: File? = null
        try {
            val rootFolder = StorageConfig.getRNCacheDir()

            if (!rootFolder.exists()) {
                rootFolder.makeDirs()
            }

            // The scratch folder is in the app cache directory, not the RN cache directory, so a
            // partly unzipped archive is never seen by findLatestBundle.
            targetFolder = createTargetDir(bundleInfo)
            // 解压文件
            bundleFile.unzipTo(targetFolder)

            // 移动解压后的文件夹
            targetFolder.listFiles().from()
                    .filter(BundleDirFilter)
                    .forEach(RenameAction(rootFolder))

            Logger.i(true, "[react update] 解压bundle完成")
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.i(true, "[react update] 解压bundle失败: %s", e)
        } finally {
            // Runs whether installing succeeded or not, removing the downloaded archive and the
            // scratch folder with anything not moved out of it.
            try {
                // 删除下载的压缩文件
                Logger.i(true, "[react update] 删除bundle文件", bundleFile.deleteFile())
                targetFolder!!.deleteDir()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class RenameAction(private val targetDir: File) : Action1<File?> {
        override fun call(t: File?) {
            t!!.moveIntoDir()
        }

        /**
         * renameTo keeps the folder name, so scratch/x_3_7 becomes rootFolder/x_3_7; a false
         * result throws, installBundle's catch logs it, and folders already moved stay in place.
         */
        private fun File.moveIntoDir() {
            val destName = this.name
            val success = this.renameTo(File(targetDir, destName))
            if (!success) {
                throw AndroidRuntimeException("重命名失败")
            }
        }
    }

    /**
     * 过滤出bundle的文件夹
     */
    private object BundleDirFilter : Func1<File, Boolean> {
        override fun call(file: File): Boolean {
            return file.isBundleDirName()
        }

        /**
         * 是否是bundle文件夹名称
         */
        private fun File.isBundleDirName(): Boolean {
            // bundle_3_7 matches, while bundle_3 and bundle_3_7.zip do not.
            val pattern = Regex("^\\w+_\\d+_\\d+\$")
            val name = this.name
            return pattern.matches(name)
        }

    }

    /**
     * 创建用来存放解压后bundle的文件夹
     */
    private fun createTargetDir(bundleInfo: NetResponse.BundleInfo): File {
        val destRootDir = GlobalContext.getAppContext().cacheDir
        val md5 = bundleInfo.md5
        var targetDir = File(destRootDir, md5)
        // Appends -1 until the name is free: if abc and abc-1 exist, the folder becomes abc-1-1.
        while (targetDir.exists()) {
            targetDir = File(targetDir.absolutePath + "-1")
        }
        if (!targetDir.exists()) {
            targetDir.makeDirs()
        }
        return targetDir
    }


    private class BundleVersionFilter(private val localBridgeVersion: Int,
                                      private val localBundleVersion: Int)
        : Func1<NetResponse?, Boolean> {
        /**
         * The non-null assertion holds because nulls are filtered out before this filter runs in
         * checkForUpdate.
         */
        override fun call(response: NetResponse?): Boolean {
            return response!!.bundleInfo.matchesServerVersion()
        }

        /**
         * bundle信息是否符合服务器的要求
         */
        private fun NetResponse.BundleInfo.matchesServerVersion(): Boolean {
            val bridgeVersion = this.bridgeVersion
            if (bridgeVersion != localBridgeVersion) {
                Logger.d(true, "[react update]  bridge version 不一致，不能更新. server bridge version: %s, " + "client bridge version: %s",
                        bridgeVersion,
                        localBridgeVersion)
                return false
            }

            val bundleVersion = this.bundleVersion
            // Only a strictly newer bundle passes: with local version 5, server version 6 passes
            // and server version 5 is rejected.
            if (bundleVersion <= localBundleVersion) {
                Logger.d(true, "[react update] 本地最新bundle 版本要比服务器版本新 %s <= %s",
                        bundleVersion,
                        localBundleVersion)
                return false
            }

            if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.md5)) {
                Logger.d(true, "[react update] url 或者 md5为空: %s", this)
                return false
            }

            // The MD5 becomes a file name in downloadBundle, so it must name exactly one entry
            // directly inside the RN cache directory.
            if (!isDirectChildName(StorageConfig.getRNCacheDir(), this.md5)) {
                Logger.d(true, "[react update] md5 不能用作文件名: %s", this)
                return false
            }

            return true
        }

        /**
         * Canonicalizing resolves .. and separators: a/b yields the name b, not a/b, and ../x
         * resolves outside baseDir, so both return false.
         */
        private fun isDirectChildName(baseDir: File, name: String): Boolean {
            val child = File(baseDir, name).canonicalFile
            return child.name == name && child.parentFile == baseDir.canonicalFile
        }

    }

    private object ResponseMapper : Func1<ApiResponse<NetResponse>, NetResponse?> {
        override fun call(apiResponse: ApiResponse<NetResponse>): NetResponse? {
            return apiResponse.extractResponse()
        }

        /**
         * 从response中提取有用信息
         */
        private fun ApiResponse<NetResponse>.extractResponse(): NetResponse? {
            Logger.d(true, "[react update] response: %s", this.getMessage())
            if (this.isSuccess() && this.getData() != null) {
                return this.getData()
            }

            Logger.d(true, "[react update] 检查更新失败, ", this.getMessage())
            return null
        }
    }

    @NonNull
    private fun responseMapper(): Func1<ApiResponse<NetResponse>, NetResponse?> {
        return ResponseMapper
    }

    private object ModeApplier : Action1<NetResponse?> {
        override fun call(response: NetResponse?) {
            response!!.applyMode()
        }

        private fun NetResponse.applyMode() {
            // Writes the shared mode through the singleton, which also changes what isEnabled
            // returns on instances built with the constructor.
            ReactBundleConfig.instance.applyMode(this.bundleInfo.mode)
        }
    }

    private fun versionFilter(
            localBridgeVersion: Int,
            localBundleVersion: Int): Func1<NetResponse?, Boolean> {
        return BundleVersionFilter(localBridgeVersion, localBundleVersion)
    }

    fun getCurrentBundleFile(): File? {
        val bundleFile = ReactBundleConfig().getBundleFile()
        // Returns null when no usable bundle exists, or when the file is missing or is 100 bytes
        // or smaller.
        if (bundleFile == null || !bundleFile.exists() || bundleFile.length() <= 100) {
            return null
        }
        return bundleFile
    }
}
