package com.wellara.gaia.video.player.contract

import com.wellara.gaia.mainpage.model.VideoEntity
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase

/**
 * 播放器的View：显示播放器SDK的画面、控制条和结束页，由[VideoPlayerPresenter]告知播放状态。
 */
interface VideoPlayerView {

    /**
     * Keeps where the page was entered from (the source tab, the position in it and the refresh
     * count, handed on to [VideoPlayerPresenter.setVideo] for tracking) and builds the views and
     * the presenter; returns this view.
     */
    fun setVideoSource(videoId: String?, position: Int, index: Int): VideoPlayerView

    /**
     * Joins the view to its presenter, which then creates the SDK's player; called once after
     * [setVideoSource].
     */
    fun initPlayer() {
        onAttach()
    }

    /**
     * The SDK's video view (a View) to show the picture in.
     */
    fun attachVideoView(videoView: IVideoViewBase)

    fun onAttach()

    fun setPresenter(presenter: VideoPlayerPresenter)

    /**
     * The video now playing (after a switch to the previous or next one).
     */
    fun setVideoEntity(videoEntity: VideoEntity?)

    /**
     * Whether the play list has a video before and after the one playing.
     */
    fun setNavVisibility(hasLast: Boolean, hasNext: Boolean)

    /**
     * A player state, one of the codes of TinyVideoState.
     */
    fun onPlayerState(state: Int)

    /**
     * The video played to its end.
     */
    fun showFinishLayout()

    fun onTapEvent(code: Int, visible: Boolean)

    /**
     * Shows the play button for the presenter's isPlaying.
     */
    fun refreshPlayButton()
}
