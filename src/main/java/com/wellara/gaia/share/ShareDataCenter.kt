package com.wellara.gaia.share

import com.google.gson.reflect.TypeToken
import com.wellara.gaia.util.Pickles

/**
 * @desc 分享数据中心
 */
class ShareDataCenter{
    val SHARE_DATA_CONTENT_INFO = "share_data_content_info"

    var dataInfo: ShareContentInfo? = null

    /**
     * A null argument is ignored, so the previous value stays in memory and on disk.
     */
    fun saveShareContentInfo(dataInfo: ShareContentInfo?) {
        if (dataInfo == null) {
            return
        }
        this.dataInfo = dataInfo
        saveShareInfoToDisk(dataInfo)
    }

    /**
     * Prefers the in-memory copy. A disk read is not stored back into dataInfo; null when nothing
     * was ever stored.
     */
    fun getShareContentInfo(): ShareContentInfo? {
        return dataInfo ?: getShareInfoFromDisk()
    }

    private fun saveShareInfoToDisk(info: ShareContentInfo?) {
        if (info == null) {
            return
        }
        Pickles.getDefaultPickle().put(SHARE_DATA_CONTENT_INFO, info)
    }

    private fun getShareInfoFromDisk(): ShareContentInfo? {
        val o = Pickles.getDefaultPickle().get(SHARE_DATA_CONTENT_INFO, object : TypeToken<ShareContentInfo>() {}.type)
        return o as ShareContentInfo?
    }
}
