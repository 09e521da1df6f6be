/*
 * Listener contract that receives the VideoEntity when its playback starts and when it stops.
 */
package com.wellara.gaia.video_tiny.callback

import com.wellara.gaia.mainpage.model.VideoEntity

interface VideoCallback {
    fun onVideoStart(param : VideoEntity)
    fun onVideoStop(param : VideoEntity)
}
