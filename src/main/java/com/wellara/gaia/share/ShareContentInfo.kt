package com.wellara.gaia.share

import com.wellara.gaia.network.BaseModel

/**
 * ShareContentInfo : 分享内容的对象接收类
 */

data class ShareContentInfo(var data: ShareContentList) : BaseModel()
