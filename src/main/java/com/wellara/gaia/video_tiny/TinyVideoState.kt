package com.wellara.gaia.video_tiny

/**
 * 小视频播放器的状态码：VideoPlayerPresenterImpl 告知播放器View（onPlayerState）并以
 * TinyVideoStateEvent 发出，观看视频任务（TaskVideoView）据此计时：21、28、暂停、停止时暂停计时，22、23开始计时。
 */
object TinyVideoState {

    /** 加载中：打开视频或缓冲 */
    const val STATE_LOADING = 21

    /** 开始播放 */
    const val STATE_PLAYING = 22

    /** 继续播放：暂停、停止或缓冲之后 */
    const val STATE_RESUMED = 23

    /** 暂停 */
    const val STATE_PAUSED = 24

    /** 停止（可继续播放），也用于播放出错 */
    const val STATE_STOPPED = 25

    /** 播放完成 */
    const val STATE_COMPLETED = 28

    object StateCodes {
        fun statePaused(): Int = STATE_PAUSED

        fun stateStopped(): Int = STATE_STOPPED
    }
}
