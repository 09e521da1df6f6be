package com.wellara.gaia.video.player.contract

import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity

/**
 * 播放器的Presenter：持有播放器SDK的播放器，播放视频及其播放列表，把播放状态告知[VideoPlayerView]。
 * Times are in milliseconds.
 */
interface VideoPlayerPresenter {

    /**
     * Creates the SDK's video view and player and hands the view to the VideoPlayerView.
     */
    fun attach()

    /**
     * Plays the page's video. videoId, position and index are what the view was given in
     * setVideoSource: the source tab, the position in it and its refresh count.
     */
    fun setVideo(video: VideoEntity, videoId: String?, position: Int, index: Int)

    /**
     * The videos after the page's video, for previous and next (ad items are skipped).
     */
    fun setPlayList(playList: List<FeedItem>)

    /**
     * Goes on playing after stop or pause (the play button, the page shown again).
     */
    fun resume()

    /**
     * Pauses playback.
     */
    fun pause()

    /**
     * Halts playback until resume (the play button, a seek drag, a lost network).
     */
    fun stop()

    fun release()

    /**
     * The page went to the background and hid the controls: playback pauses with it.
     */
    fun onControlsHidden()

    /**
     * Plays the video again from its start.
     */
    fun seekTo()

    fun seekToPosition(position: Int)

    /**
     * Switches to the video before the one playing and returns it.
     */
    val previousVideo: VideoEntity

    /**
     * Switches to the video after the one playing and returns it.
     */
    val nextVideo: VideoEntity

    val isPlaying: Boolean

    val duration: Long

    val currentPosition: Long
}
