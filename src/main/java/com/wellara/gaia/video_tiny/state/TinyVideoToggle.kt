package com.wellara.gaia.video_tiny.state

/**
 * tiny模块开关状态
 */
class TinyVideoToggle(val enabled: Boolean)
