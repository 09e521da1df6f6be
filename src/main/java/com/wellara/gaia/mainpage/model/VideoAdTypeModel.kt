/*
 * Same shape as AdConfig, but the list holds AdEntity objects rather than AdItemConfig entries,
 * and the placement codes repeat AdConfig's values.
 */
package com.wellara.gaia.mainpage.model

import com.wellara.gaia.ad.model.AdEntity
import com.quavatro.ingkee.base.utils.ProguardKeep

data class VideoAdTypeModel(
    var ad_list: ArrayList<AdEntity>,
    var ad_place: Int//投放类型
) : ProguardKeep {
    companion object {
        const val AD_PLACE_BANNER = 0            //banner广告
        const val AD_PLACE_FEED = 3          //feed流广告
    }
}
