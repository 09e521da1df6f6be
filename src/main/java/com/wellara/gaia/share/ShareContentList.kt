package com.wellara.gaia.share

/**
 * ShareContentList : 分享内容Model 接收服务器数据
 */

data class ShareContentList(var share_list: ArrayList<ShareContentReqInfoData>)
