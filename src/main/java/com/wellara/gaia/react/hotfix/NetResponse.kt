package com.wellara.gaia.react.hotfix

import com.google.gson.annotations.SerializedName

/**
 * 服务器返回的react bundle更新信息
 */
data class NetResponse(@SerializedName("bundle_info") val bundleInfo: BundleInfo) {

    /**
     * mode 4 means the native page is used instead of React Native.
     */
    data class BundleInfo(@SerializedName("url") val url: String,
                          @SerializedName("md5") val md5: String,
                          @SerializedName("bridge_version") val bridgeVersion: Int,
                          @SerializedName("bundle_version") val bundleVersion: Int,
                          @SerializedName("mode") val mode: Int)
}
