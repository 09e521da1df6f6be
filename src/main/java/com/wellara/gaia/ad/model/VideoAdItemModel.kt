package com.wellara.gaia.ad.model

import com.wellara.gaia.network.BaseModel

/**
 * @desc: 视频广告
 */
data class VideoAdItemModel(

        var ad_type: Int,

        var redirect_type: Int,

        //    下载链接
        var dl_url: String,

        //    视频标题
        var title: String,

        //    用户名
        var username: String,

        //    app名称
        var app_name: String,

        //    包名
        var package_name: String,

        //    广告源图片
        var pic_url: String,

        var token: String,

        var expr_str: String,

        var ad_id: String
) : BaseModel()
