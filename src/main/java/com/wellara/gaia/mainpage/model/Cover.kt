package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/** 封面图片 **/
data class Cover (
    var large_cover: large_cover?,
    var middle_cover: middle_cover?,
    var small_cover: small_cover?
) : ProguardKeep
