/*
 * Immutable event holding one integer state; data class equality compares it.
 */
package com.wellara.gaia.video_tiny.state

data class TinyVideoStateEvent(
        val state: Int
)
