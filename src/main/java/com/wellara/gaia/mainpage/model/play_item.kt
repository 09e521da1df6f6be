/*
 * Describes one playable stream variant, pairing its media properties with its play_url sources
 * and optional preload settings.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Only vtype and preload may be null; every other field must be present.
 */
data class play_item(var definition: String,
                     var vtype: String?,
                     var vwidth: Int,
                     var vheight: Int,
                     var bitrate: Int,
                     var codec_type: String,
                     var size: Int,
                     var play_url: play_url,
                     var socket_buffer: Int,
                     var preload: preload?) : ProguardKeep {
}
