/*
 * Share settings for one target platform, covering link, text, image and icon.
 */
package com.wellara.gaia.share

data class ShareItemInfo(
        var href: String,
        var platform:String,// 平台名称
        var content:String,// 分享内容
        var url:String,
        var title:String,
        var img_url:String,
        var type:String,
        var icon:String
)
