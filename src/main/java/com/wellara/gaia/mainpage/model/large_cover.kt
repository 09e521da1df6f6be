/*
 * Describes a large cover image: its URL, size, optional type, width and height.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class large_cover(
        var url:String,
        var size:Int,
        var type:String?,
        var width:Int,
        var height:Int
) : ProguardKeep
