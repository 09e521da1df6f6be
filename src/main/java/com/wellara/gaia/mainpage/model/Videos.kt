/*
 * Models one page of a video feed response: its videos, paging data and ad data. Gson maps each
 * field from the JSON key named in its SerializedName annotation.
 */
package com.wellara.gaia.mainpage.model

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.BaseModel

data class Videos(
        @SerializedName("videos")
        var videos:List<VideoEntity>,
        @SerializedName("current_page")
        var current_page:Int?,
        @SerializedName("has_more")
        var has_more:Int?,
        @SerializedName("page")
        var page:Page?,
        @SerializedName("ad_results")
        var ad_results:MutableList<VideoAdTypeModel>,
        @SerializedName("ad_config")
        var ad_config:MutableList<AdConfig>
) : BaseModel()
