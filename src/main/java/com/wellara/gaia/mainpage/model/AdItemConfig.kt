/*
 * One ad slot: an integer position paired with an ad source string.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class AdItemConfig(
    var ad_pos: Int,//广告位置
    var ad_source: String, // 广告源
) : ProguardKeep
