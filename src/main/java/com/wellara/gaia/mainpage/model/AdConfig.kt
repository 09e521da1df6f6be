/*
 * Pairs a list of per-position ad items with an integer placement type, and names the banner and
 * feed placement codes.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class AdConfig(
    var ad_list: ArrayList<AdItemConfig>,
    var ad_place: Int//投放类型
) : ProguardKeep {
    companion object {
        const val AD_PLACE_BANNER = 0            //banner广告
        const val AD_PLACE_FEED = 3          //feed流广告
    }
}
