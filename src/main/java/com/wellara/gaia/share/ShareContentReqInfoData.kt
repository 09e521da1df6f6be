package com.wellara.gaia.share

/**
 * ShareContentReqInfoData : 分享的详细信息实体
 */

data class ShareContentReqInfoData(var share_source: String, var share_code: String = "", var share_info: ShareReqInfo)
