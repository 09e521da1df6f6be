package com.wellara.gaia.share

/**
 * Share settings for each target, including WeChat moments, WeChat, QQ, SMS, Weibo and ftf.
 */
data class ShareReqInfo(
        var weixin_circle:ShareItemInfo,
        var weixin:ShareItemInfo,
        var qq:ShareItemInfo,
        var sms:ShareItemInfo,
        var weibo:ShareItemInfo,
        var ftf:ShareItemInfo
)
