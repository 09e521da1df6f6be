/*
 * Describes a small cover image: its url, size, optional type, width and height.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class small_cover(var url: String, var size: Int, var type: String?, var width: Int, var height: Int) : ProguardKeep {

}
