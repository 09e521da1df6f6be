package com.wellara.gaia.ad.model

import com.wellara.gaia.network.BaseModel

/**
 * @desc: 视频广告
 */
data class VideoAdModel(

        var ad_results: ArrayList<VideoAdTypeModel>
) : BaseModel()
