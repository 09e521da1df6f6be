package com.wellara.gaia.ad.model

import com.wellara.gaia.network.BaseModel

/**
 * @desc: 视频广告, 对应广告位
 */
data class VideoAdTypeModel(
        var ad_list: ArrayList<VideoAdItemModel>,

        //    广告位
        var ad_place: Int
) : BaseModel()
