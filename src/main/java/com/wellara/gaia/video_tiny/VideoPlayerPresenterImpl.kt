package com.wellara.gaia.video_tiny

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.video.player.contract.VideoPlayerPresenter
import com.wellara.gaia.video_tiny.state.TinyVideoStateEvent
import com.wellara.gaia.video_tiny.time.VideoPlayStrategy
import com.wellara.gaia.video_tiny.track.PlayStatusReport
import com.quavatro.ingkee.base.utils.log.Logger
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerMsg
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase
import de.greenrobot.event.EventBus

/**
 * 小视频播放器的Presenter：通过 TVK_SDKMgr 创建播放器SDK的画面和播放器，播放 VideoPlayStrategy 从视频的
 * play_info 选出的地址。页面的视频之后是相关视频列表（上一个/下一个）。每个播放状态（TinyVideoState）
 * 告知View并以 TinyVideoStateEvent 发出，供观看视频任务计时；播放行为上报埋点和 PlayStatusReport。
 * The SDK's callbacks are handled on the main thread.
 */
class VideoPlayerPresenterImpl(private val view: TinyVideoPlayerDelegate) : VideoPlayerPresenter {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val playStrategy = VideoPlayStrategy()

    private var mediaPlayer: TVK_IMediaPlayer? = null

    /** 页面的视频 */
    private var pageVideo: VideoEntity? = null
    /** 页面的视频之后的相关视频 */
    private val relatedVideos = ArrayList<VideoEntity>()
    /** 正在播放（或打开中）的视频 */
    private var currentVideo: VideoEntity? = null

    /** 当前视频已准备好，可播放、暂停和跳转 */
    private var prepared = false
    /** 准备好之后是否播放：暂停、停止后为false */
    private var playWhenPrepared = false
    /** 当前视频是否重播过 */
    private var replayed = false
    /** 当前视频开始加载的时刻（elapsedRealtime），用于上报加载时长 */
    private var openedAt = 0L

    /** 进入页面的来源tab、位置和刷新次数，用于埋点 */
    private var enter: String? = null
    private var position = 0
    private var refreshNum = 0

    override fun attach() {
        if (mediaPlayer != null) {
            return
        }
        val factory = TVK_SDKMgr.getProxyFactory()
        val videoView = factory.createVideoView(view.context)
        view.attachVideoView(videoView)
        // A video prepared before the surface exists starts playing only once it is created.
        videoView.addViewCallBack(object : IVideoViewBase.IVideoViewCallBack {
            override fun onSurfaceCreated(surface: Any?) {
                mainHandler.post { view.refreshPlayButton() }
            }
            override fun onSurfaceChanged(surface: Any?) {}
            override fun onSurfaceDestory(surface: Any?) {}
            override fun onVideoViewSize(realWidth: Int, realHeight: Int, contentWidth: Int, contentHeight: Int) {}
        })

        val player = factory.createMediaPlayer(view.context, videoView)
        player.setOnVideoPreparedListener(object : TVK_IMediaPlayer.OnVideoPreparedListener {
            override fun onVideoPrepared(mpImpl: TVK_IMediaPlayer) {
                mainHandler.post { onPrepared() }
            }
        })
        player.setOnCompletionListener(object : TVK_IMediaPlayer.OnCompletionListener {
            override fun onCompletion(mpImpl: TVK_IMediaPlayer) {
                mainHandler.post { onCompleted() }
            }
        })
        player.setOnErrorListener(object : TVK_IMediaPlayer.OnErrorListener {
            override fun onError(mpImpl: TVK_IMediaPlayer, model: Int, what: Int, position: Int, extraInfo: String?, info: Any?): Boolean {
                mainHandler.post { onPlayError(model, what, extraInfo) }
                return true
            }
        })
        player.setOnInfoListener(object : TVK_IMediaPlayer.OnInfoListener {
            override fun onInfo(mpImpl: TVK_IMediaPlayer, what: Int, extra: Any?): Boolean {
                mainHandler.post { onPlayInfo(what) }
                return false
            }
        })
        mediaPlayer = player
    }

    override fun setVideo(video: VideoEntity, videoId: String?, position: Int, index: Int) {
        enter = videoId
        this.position = position
        refreshNum = index

        // The page binds its video again whenever the video's data changes (a like, a favourite):
        // once it was opened, that only refreshes the data and leaves playback as it is.
        val opened = pageVideo != null && pageVideo!!.videoInfo.video_id == video.videoInfo.video_id && currentVideo != null
        pageVideo = video
        if (opened) {
            if (currentVideo!!.videoInfo.video_id == video.videoInfo.video_id) {
                currentVideo = video
            }
            updateNavigation()
            return
        }
        play(video)
    }

    override fun setPlayList(playList: List<FeedItem>) {
        relatedVideos.clear()
        playList.forEach { item -> item.video?.let { relatedVideos.add(it) } }
        updateNavigation()
    }

    override fun resume() {
        playWhenPrepared = true
        if (prepared) {
            mediaPlayer?.start()
            notifyState(TinyVideoState.STATE_RESUMED)
            report(PlayStatusReport.getEventCode104())
        }
    }

    override fun pause() {
        if (prepared && isPlaying) {
            playWhenPrepared = false
            mediaPlayer?.pause()
            notifyState(TinyVideoState.STATE_PAUSED)
            report(PlayStatusReport.getEventCode103())
        }
    }

    override fun stop() {
        playWhenPrepared = false
        if (prepared) {
            mediaPlayer?.pause()
            notifyState(TinyVideoState.STATE_STOPPED)
            report(PlayStatusReport.getEventCode103())
        }
    }

    override fun onControlsHidden() {
        // Called from the page's onPause: a video in the background does not play on, nor start
        // when it is prepared there.
        playWhenPrepared = false
        pause()
    }

    override fun release() {
        quitCurrent()
        currentVideo = null
        mainHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        notifyState(TinyVideoState.STATE_STOPPED)
    }

    override fun seekTo() {
        // Opens the video again: the SDK's engine is done once a video has played to its end.
        currentVideo?.let {
            play(it)
            replayed = true
        }
    }

    override fun seekToPosition(position: Int) {
        if (prepared) {
            mediaPlayer?.seekTo(position)
        }
    }

    override val previousVideo: VideoEntity
        get() {
            val list = playList()
            val video = list[(list.indexOfVideo(currentVideo) - 1).coerceAtLeast(0)]
            play(video)
            return video
        }

    override val nextVideo: VideoEntity
        get() {
            val list = playList()
            val video = list[(list.indexOfVideo(currentVideo) + 1).coerceAtMost(list.size - 1)]
            play(video)
            return video
        }

    override val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    override val duration: Long
        get() = if (prepared) mediaPlayer?.duration ?: 0L else 0L

    override val currentPosition: Long
        get() = if (prepared) mediaPlayer?.currentPostion ?: 0L else 0L

    /**
     * Opens the video in the player; it starts once prepared.
     */
    private fun play(video: VideoEntity) {
        quitCurrent()
        currentVideo = video
        prepared = false
        playWhenPrepared = true
        replayed = false
        view.setVideoEntity(video)
        updateNavigation()

        val playInfo = video.videoInfo.play_info
        val url = if (playInfo == null) "" else playStrategy.getPlayUrl(playInfo)
        Logger.i(true, "VideoPlayerPresenterImpl play video_id=${video.videoInfo.video_id}, url=$url")
        notifyState(TinyVideoState.STATE_LOADING)
        view.onTapEvent(TinyVideoState.STATE_LOADING, true)

        mediaPlayer?.stop()
        openedAt = SystemClock.elapsedRealtime()
        mediaPlayer?.openMediaPlayerByUrl(view.context, url, 0L, 0L)
        TrackReporter.trackFeedView(video, enter, position, refreshNum)
    }

    private fun onPrepared() {
        val video = currentVideo ?: return
        prepared = true
        TrackReporter.trackVideoStreamBuff(video, openedAt)
        if (playWhenPrepared) {
            mediaPlayer?.start()
            notifyState(TinyVideoState.STATE_PLAYING)
            report(PlayStatusReport.getEventCode102())
        } else {
            notifyState(TinyVideoState.STATE_PAUSED)
        }
        view.refreshPlayButton()
    }

    private fun onCompleted() {
        // The SDK's engine is done at the end: a replay opens the video again.
        prepared = false
        notifyState(TinyVideoState.STATE_COMPLETED)
        view.showFinishLayout()
        view.refreshPlayButton()
        report(PlayStatusReport.getEventCode105())
    }

    private fun onPlayError(model: Int, what: Int, extraInfo: String?) {
        Logger.i(true, "VideoPlayerPresenterImpl onError model=$model, what=$what, extraInfo=$extraInfo")
        prepared = false
        notifyState(TinyVideoState.STATE_STOPPED)
        view.refreshPlayButton()
    }

    private fun onPlayInfo(what: Int) {
        when (what) {
            TVK_PlayerMsg.PLAYER_INFO_START_BUFFERING -> notifyState(TinyVideoState.STATE_LOADING)
            TVK_PlayerMsg.PLAYER_INFO_ENDOF_BUFFERING -> if (isPlaying) notifyState(TinyVideoState.STATE_RESUMED)
        }
    }

    /**
     * Tells the view and the watch-video task.
     */
    private fun notifyState(state: Int) {
        view.onPlayerState(state)
        view.refreshPlayButton()
        EventBus.getDefault().post(TinyVideoStateEvent(state))
    }

    /**
     * How long the video was watched, when the page leaves it for another video or closes.
     */
    private fun quitCurrent() {
        val video = currentVideo ?: return
        TrackReporter.trackFeedViewQuit(video, ((mediaPlayer?.currentPostion ?: 0L) / 1000).toInt(), replayed, enter, position)
        report(PlayStatusReport.getEventCode106())
    }

    private fun report(event: Int) {
        val video = currentVideo ?: return
        PlayStatusReport.instance.value.reportPlayStatus(event, video.videoInfo.video_id, video.videoInfo.expr_str)
    }

    private fun updateNavigation() {
        val list = playList()
        val index = list.indexOfVideo(currentVideo)
        view.setNavVisibility(index > 0, index >= 0 && index < list.size - 1)
    }

    /**
     * The page's video, then the related videos (without a second copy of the page's video).
     */
    private fun playList(): List<VideoEntity> {
        val list = ArrayList<VideoEntity>()
        pageVideo?.let { list.add(it) }
        relatedVideos.filterTo(list) { it.videoInfo.video_id != pageVideo?.videoInfo?.video_id }
        return list
    }

    private fun List<VideoEntity>.indexOfVideo(video: VideoEntity?): Int =
            indexOfFirst { it.videoInfo.video_id == video?.videoInfo?.video_id }
}
