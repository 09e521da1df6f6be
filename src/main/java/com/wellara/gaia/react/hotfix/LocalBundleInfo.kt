package com.wellara.gaia.react.hotfix

/**
 * 本地的一个bundle：其文件夹 <name>_<bridgeVersion>_<bundleVersion> 及解析出的版本
 */
data class LocalBundleInfo(val bridgeVersion: Int,
                           val bundleVersion: Int,
                           val folder: String)
