/*
 * Finds React Native bundle folders in the RN cache directory and picks the one to load. Each
 * child folder name is parsed into bridge and bundle versions. A folder is usable when it matches
 * the compiled bridge version, is at least the built-in bundle version and holds a non-trivial
 * index.android.bundle; the highest usable bundle version wins. The mode is kept in the companion,
 * so constructor-built instances and the singleton share it.
 */
package com.wellara.gaia.react.hotfix

import android.support.annotation.WorkerThread
import com.wellara.gaia.util.StorageConfig
import com.quavatro.ingkee.base.utils.log.Logger
import java.io.File
import java.util.Comparator
import rx.functions.Action1
import rx.functions.Func1

/**
 * react bundle管理类
 */

class ReactBundleConfig {
    companion object {
        private val instanceLazy: Lazy<ReactBundleConfig>
                = lazy { ReactBundleConfig() }
        val instance get() = instanceLazy.value

        private var mode = MODE_NORMAL

        private val modeInternal get() = mode

        private fun setModeInternal(mode: Int) {
            this.mode = mode
        }
    }

    /**
     * False only when the applied mode is MODE_USE_LOCAL (4); any other value leaves it true.
     */
    val isEnabled get() = modeInternal != MODE_USE_LOCAL

    fun applyMode(mode: Int) {
        setModeInternal(mode)
    }

    /**
     * Falls back to the built-in version 5 when no usable folder exists, so an update check then
     * asks for anything newer than 5.
     */
    fun getLocalBundleVersion(): Int {
        val localBundleInfo = findLatestBundle()
        if (localBundleInfo == null) {
            return defaultBundleVersion
        }

        return localBundleInfo.bundleVersion
    }

    fun getBundleFile(): File? {
        val localBundleInfo = findLatestBundle()
        if (localBundleInfo == null) {
            return null
        }

        return File(localBundleInfo.folder, "index.android.bundle")
    }

    /**
     * Folders x_3_6 and x_3_8 yield x_3_8, while x_2_9 is skipped for its bridge version; the
     * result is null when the directory is missing or nothing passes.
     */
    fun findLatestBundle(): LocalBundleInfo? {
        val rootDir = StorageConfig.getRNCacheDir()
        if (!rootDir.exists()) return null

        return rootDir.listFiles()
                .from()
                .map(getFileToBundleMapper())
                .filter(notNull())
                .filter { isBundleUsable(it!!) }
                .max(VersionComparator)
    }

    /**
     * Removes every folder whose name parses, including ones with another bridge version, except
     * the latest usable one; names that do not parse are left alone.
     */
    @WorkerThread
    fun deleteOutdatedBundles() {
        val rootDir = StorageConfig.getRNCacheDir()
        if (!rootDir.exists()) return

        val files = rootDir.listFiles()
        val lastBundle = findLatestBundle()
        files.from()
                .map(getFileToBundleMapper())
                .filter(notNull())
                .filter(not(equalTo(lastBundle)))
                .forEach(safeAction(DeleteOutdatedCallback))
    }

    private object DeleteOutdatedCallback : Action1<LocalBundleInfo> {
        override fun call(bundleInfo: LocalBundleInfo) {
            bundleInfo.delete()
        }

        private fun LocalBundleInfo.delete() {
            Logger.d(true, "[react update] 删除本地过时的bundle: %s", this)
            File(this.folder).deleteDir()
        }

    }

    private object VersionComparator : Comparator<LocalBundleInfo> {
        override fun compare(p0: LocalBundleInfo, p1: LocalBundleInfo): Int {
            return p0.compareVersion(p1)
        }

        private fun LocalBundleInfo.compareVersion(other: LocalBundleInfo): Int {
            // Subtraction cannot overflow because the parser admits only positive versions.
            return this.bundleVersion - other.bundleVersion
        }

    }

    private fun getFileToBundleMapper(): Func1<File, LocalBundleInfo?> {
        return BundleFileParser
    }

    private object BundleFileParser : Func1<File, LocalBundleInfo?> {
        override fun call(file: File): LocalBundleInfo? {
            return file.parseBundleInfo()
        }

        /**
         * The name must split on underscores into exactly three parts with positive integers in
         * the last two. For example, x_3_7 gives bridge 3 and bundle 7, while a_b_3_7 and x_0_7
         * give null. x_3_abc throws NumberFormatException, which is caught and also gives null.
         */
        private fun File.parseBundleInfo(): LocalBundleInfo? {
            try {
                val fileName = this.name
                val parts = fileName.split("_")
                if (parts.size != 3) {
                    return null
                }

                val bridgeVersion = parts[1].toInt()
                val bundleVersion = parts[2].toInt()
                if (bridgeVersion <= 0 || bundleVersion <= 0) {
                    return null
                }

                return LocalBundleInfo(bridgeVersion, bundleVersion, this.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

    }


    /**
     * The 100-byte floor rejects an empty or truncated bundle file; getCurrentBundleFile applies
     * the same threshold.
     */
    private fun isBundleUsable(bundleInfo: LocalBundleInfo): Boolean {
        return bundleInfo.bridgeVersion == bridgeVersion &&
                bundleInfo.bundleVersion >= defaultBundleVersion &&
                File(bundleInfo.folder, "index.android.bundle").length() > 100
    }

    private val defaultBundleVersion: Int get() = DEFAULT_BUNDLE_VERSION

    val bridgeVersion get() = BRIDGE_VERSION

}


private const val BRIDGE_VERSION = 3

/**
 * 原生内置的bundle版本
 */
private const val DEFAULT_BUNDLE_VERSION = 5

private const val MODE_NORMAL = 1

private const val MODE_USE_LOCAL = 4
