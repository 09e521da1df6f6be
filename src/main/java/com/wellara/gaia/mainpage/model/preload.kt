/*
 * Holds four integer preload settings: size, interval, and minimum and maximum step.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class preload(var size: Int, var interval: Int, var min_step: Int, var max_step: Int) : ProguardKeep {

}
