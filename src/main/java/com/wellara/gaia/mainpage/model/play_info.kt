/*
 * Gathers a video's playback details: its duration, optional automatic and default definitions, an
 * optional play expiry time, and its play_item entries.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class play_info(
        var vduration:Long,
        var auto_definition:String?,
        var default_definition:String?,
        var play_expire_time:Long?,
        var play_list:MutableList<play_item>
) : ProguardKeep
