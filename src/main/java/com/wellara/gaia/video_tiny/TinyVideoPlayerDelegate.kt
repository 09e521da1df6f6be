/*
 * Hosts a short-video player as a RelativeLayout that acts as the view for a VideoPlayerPresenter.
 * setVideoSource must come first: it inflates the layout, wires every listener, creates the timers
 * and the presenter, and sets the portrait height. bindVideo then loads the cover, may stop at a
 * non-Wi-Fi notice, and passes a non-expired VideoEntity to the presenter through checkAndPlay.
 * Progress runs on a Handler loop: UpdateSeekBarRunnable sends a PROGRESS_MAX message every 50 ms,
 * and TimerSeekHandler turns each one into updateProgressUi, which scales the presenter's position
 * to thousandths of the duration. Taps, clicks, player states and network events from EventBus
 * switch the control bar, finish layout and overlays, and release clears all of it.
 */
package com.wellara.gaia.video_tiny

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.mainpage.details.view.widget.NonWifiView
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.large_cover
import com.wellara.gaia.network.Network
import com.wellara.gaia.network.netchange.NetChangeEvent
import com.wellara.gaia.network.type.NetworkType
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.share.view.PlayerShareSocialWidget
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.util.AppToast
import com.wellara.gaia.util.ImageLoader2
import com.wellara.gaia.util.SizeFormatter
import com.wellara.gaia.video.player.contract.VideoPlayerPresenter
import com.wellara.gaia.video.player.contract.VideoPlayerView
import com.wellara.gaia.video_tiny.callback.VideoCallback
import com.wellara.gaia.video_tiny.state.TinyVideoToggle
import com.wellara.gaia.video_tiny.time.TimeFormatter
import com.wellara.gaia.video_tiny.widget.VideoSeekBar
import com.wellara.gaia.widget.InkeTabLoadingView
import com.quavatro.ingkee.base.ui.ScreenUtil
import com.quavatro.ingkee.base.ui.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.android.AndroidUnit
import com.quavatro.ingkee.base.utils.log.Logger
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase
import de.greenrobot.event.EventBus

/**
 * 小视频SurfaceView的容器，即View和Presenter
 */
class TinyVideoPlayerDelegate : RelativeLayout, View.OnClickListener, VideoPlayerView {

    /**视频id*/
    private var mVideoId: String? = null
    /**
     * Passed, together with mVideoId and mIndex, to the presenter's setVideo in checkAndPlay; only
     * setVideoSource sets it.
     */
    private var mPosition: Int = 0
    private var mIndex: Int = 0

    /**视频实体bean*/
    private var mVideoEntity: VideoEntity? = null

    /**中间人*/
    lateinit private var mVideoPlayerPresenter: VideoPlayerPresenter


    /**监听活动页面的回调接口*/
    var mShortVideoCallBack: VideoCallback? = null

    /**定时器*/
    private var mHideControlRunnable: HideControlRunnable? = null

    /**当前进度*/
    private var mLastProgress: Long = 0

    /**操作变量*/
    private var mHasLast: Boolean = false
    /**
     * Together with mHasLast, set by setNavVisibility and read when the control bar or the finish
     * layout is shown, to show or hide the previous and next buttons.
     */
    private var mHasNext: Boolean = false
    /**
     * True only between setLandSurfaceLayout and the next setPortraitSurfaceLayout; the
     * full-screen button posts its negation as the requested state.
     */
    private var mIsFullScreen: Boolean = false

    /**屏幕宽度*/
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0

    /**
     * Status bar height in pixels from the platform dimen, or -1 when the platform has no such
     * resource.
     */
    private var mStatusBarHeight: Int = 0

    /**
     * Both are created in initViews, so any use before setVideoSource throws for an uninitialized
     * lateinit property.
     */
    private lateinit var mTimerSeekHandler: TimerSeekHandler
    private lateinit var mTimerUpdateSeekBarRunnable: UpdateSeekBarRunnable

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Wires the clickable children to onClick, the seek bar to SeekBarChangeListener and a touch
     * listener on the delegate itself, then builds the timers and a VideoPlayerPresenterImpl that
     * receives this view.
     */
    private fun initViews() {

        // With attachToRoot true, inflate returns the root passed in, so mRootContentView is this
        // delegate itself. The layout-param changes in setPortraitSurfaceLayout and
        // setLandSurfaceLayout therefore resize the whole delegate.
        mRootContentView = LayoutInflater.from(context).inflate(R.layout.layout_video_tiny_delegate, this, true)

        // Start, previous, next, the three finish-layout buttons and the full-screen button all
        // route to onClick, which dispatches on the view id.
        with(findViewById<View>(R.id.video_start_iv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(findViewById<ImageView>(R.id.video_last_iv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(findViewById<ImageView>(R.id.video_next_iv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(findViewById<TextView>(R.id.video_finish_last_tv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(findViewById<TextView>(R.id.video_finish_replay_tv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(findViewById<TextView>(R.id.video_finish_next_tv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        // seekBarListener is a property initializer, so it already exists here even though it is
        // declared further down: initializers run at construction, before setVideoSource reaches
        // initViews.
        findViewById<VideoSeekBar>(R.id.seekbar_original).setOnSeekBarChangeListener(seekBarListener)

        with(findViewById<ImageView>(R.id.video_screen_iv)) {
            setOnClickListener(this@TinyVideoPlayerDelegate)
        }

        with(this@TinyVideoPlayerDelegate) {
            // Any finger down on the delegate toggles the control bar through onTapEvent, except
            // while the finish layout is shown; returning false leaves the event unconsumed, so
            // child buttons still get their clicks.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    Logger.log("onTouch event=$event")

                    if (event!!.action == MotionEvent.ACTION_DOWN) {
                        if (findViewById<View>(R.id.shortvideo_finish_layout).visibility != View.VISIBLE) {
                            onTapEvent(INVALID_ID, false)
                        }
                    }

                    return false
                }
            })
        }

        with(findViewById<LinearLayout>(R.id.video_nonetwork_layout)) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the no-network overlay retries only once a network is present, by
                    // hiding the overlay and resuming the presenter; with no network it shows a
                    // toast and the overlay stays.
                    if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
                        ToastUtil.show(GlobalContext.getString(R.string.network_no_avaliable_sixin))
                        return
                    } else {
                        with(findViewById<LinearLayout>(R.id.video_nonetwork_layout)) {
                            visibility = View.GONE
                            mVideoPlayerPresenter!!.resume()
                        }
                    }
                }
            })
        }

        /**
         * 定时器相关
         */
        mTimerSeekHandler = TimerSeekHandler()
        // The hide runnable is nullable because release sets it to null; the other two are
        // lateinit.
        mTimerUpdateSeekBarRunnable = UpdateSeekBarRunnable()
        mHideControlRunnable = HideControlRunnable()


        /**
         * 控制器的初始化
         */
        mVideoPlayerPresenter = VideoPlayerPresenterImpl(this)

        /**
         * 计算屏幕的大小
         */
        initScreenSize()

        // Starts in portrait: mIsFullScreen is false and the delegate height is fixed to
        // NON_WIFI_HEIGHT_DP pixels.
        setPortraitSurfaceLayout()
    }

    /**
     * Entry point for the view: stores the ids later handed to the presenter, runs initViews and
     * returns this so calls can be chained.
     */
    override fun setVideoSource(videoId: String?, position: Int, index: Int): VideoPlayerView {
        this.mVideoId = videoId
        this.mPosition = position
        this.mIndex = index

        initViews()

        return this
    }

    fun checkAndPlay(video: VideoEntity) {
        // play_expire_time is compared in seconds with the current time. A missing play_info gives
        // 0, which counts as expired, so no entity is stored and no progress loop starts. For
        // example, an expiry of 1000 plays when the time is 999 seconds and does nothing at 1000.
        with(video.videoInfo.play_info?.play_expire_time ?: 0L) {
            Logger.log(true, "TinyVideoPlayerDelegate--视频是否过期：" + (this <= System.currentTimeMillis() / 1000), *arrayOfNulls<Any>(0))
            if (this > System.currentTimeMillis() / 1000) {
                mVideoEntity = video
                // The entity is stored before the presenter gets it, so the finish-layout share
                // widget and next-video tracking can read it.
                mVideoPlayerPresenter!!.setVideo(video, mVideoId, mPosition, mIndex)
                startSeekUpdates()
            }
        }
    }

    /**
     * Loads the cover first, so it shows even when playback is held back. On a connected non-Wi-Fi
     * network, showNonWifiNotice may end the call before checkAndPlay, which leaves playback to
     * the listener passed in.
     */
    fun bindVideo(video: VideoEntity, autoPlay: Boolean, listener: NonWifiView.ContinuePlayingListener) {

        with(video.videoInfo?.cover?.large_cover) {
            // The type check also rejects null, since null is not an instance; the image is
            // requested at screen width by 220 dp in pixels.
            if (this is large_cover) {
                if (this != null && url.isNotEmpty()) {
                    ImageLoader2.loadImage(url, findViewById<SimpleDraweeView>(R.id.video_icon), 0,
                            findViewById<SimpleDraweeView>(R.id.video_icon).context.resources.displayMetrics.widthPixels, AndroidUnit.DP.toPx(220f).toInt())
                }
            }
        }

        if (Network.isConnected() && !Network.isNetworkType(NetworkType.WIFI)) {
            if (showNonWifiNotice(autoPlay, video, listener)) {
                return
            }
        }

        checkAndPlay(video)
    }

    /**
     * Returns true when playback must wait: the caller asked to check the preference and
     * AppBaseConfig.instance.isEnabled is false, so the loading view is hidden and the non-Wi-Fi
     * view is inflated and filled. Otherwise it returns false after a one-time toast with the size
     * of the first play-list entry, and the caller plays.
     */
    private fun showNonWifiNotice(checkAutoPlayPerference: Boolean, video: VideoEntity, listener: NonWifiView.ContinuePlayingListener?): Boolean {
        if (checkAutoPlayPerference && !AppBaseConfig.instance.isEnabled) {
            with(findViewById<InkeTabLoadingView>(R.id.video_contrl_loading_view)) {
                visibility = View.GONE
            }

            // A ViewStub leaves the hierarchy once it is inflated, so later lookups return null
            // and the safe call skips a second inflate; the inflated view is then found as
            // non_wifi_view.
            findViewById<ViewStub>(R.id.viewstub_no_wifi)?.inflate()

            with(findViewById<NonWifiView>(R.id.non_wifi_view)) {
                if (this != null) {
                    setVideoInfo(video)

                    if (listener != null) findViewById<NonWifiView>(R.id.non_wifi_view).setOnContinuePlayingListener(listener)
                }
            }

            // This flag keeps the toast branch below to at most one showing per delegate,
            // including after the notice view has been shown.
            if (!mNonWifiNoticeShown) {
                mNonWifiNoticeShown = true
            }

            return true
        }

        if (!mNonWifiNoticeShown) {
            AppToast.show(String.format(resources.getString(R.string.network_non_wifi_notice), SizeFormatter.formatSize(video.videoInfo?.play_info?.play_list?.firstOrNull()?.size)))
            mNonWifiNoticeShown = true
        }

        return false
    }

    /**
     * The player surface fills shortvideo_fl; the cast assumes the IVideoViewBase is a View.
     */
    override fun attachVideoView(videoView: IVideoViewBase) {
        val fl = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        (videoView as View).layoutParams = fl

        with(findViewById<FrameLayout>(R.id.shortvideo_fl)) {
            addView(videoView as View?)
        }

    }

    override fun onAttach() {
        // Registering only when not yet registered lets onAttach run more than once; release
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        mVideoPlayerPresenter!!.attach()
    }

    /**
     * 播放器状态操作
     */
    fun startPlayback() {
        // Sets the start button's toggle to playing and begins the 50 ms progress loop, as
        // startSeekUpdates does.
        mControlsVisible = true
        mTimerSeekHandler!!.sendEmptyMessage(PROGRESS_MAX)
        mTimerSeekHandler!!.postDelayed(mTimerUpdateSeekBarRunnable, SEEK_INTERVAL_MS)
    }

    fun resumePlayback() {
        // The page is shown again (onResume): playback goes on, as startPlayback (onStart) marked
        // it playing.
        mVideoPlayerPresenter!!.resume()
    }

    /**
     * 播放器控制操作
     */
    fun hideControls() {
        with(findViewById<RelativeLayout>(R.id.video_contrl_rl)) {
            visibility = View.GONE
            mVideoPlayerPresenter!!.onControlsHidden()
        }
    }

    fun stopSeekUpdates() {
        // Removes every pending post of the update runnable, which ends the progress loop; a
        // PROGRESS_MAX message already queued may still run once.
        mTimerSeekHandler!!.removeCallbacks(mTimerUpdateSeekBarRunnable)
    }

    /**
     * Unregisters from EventBus, releases the presenter, drops every pending message and runnable
     * on the seek handler and removes the hide runnable from this view's queue.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        mVideoPlayerPresenter!!.release()

        mTimerSeekHandler!!.removeCallbacksAndMessages(null)
        removeCallbacks(mHideControlRunnable)
        mHideControlRunnable = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.video_start_iv -> {
                // mControlsVisible acts as the playing flag here. When true, the click stops
                // playback and halts both timers; when false, it resumes, restarts the progress
                // loop and schedules the controls to hide after 5 s.
                if (mControlsVisible) {
                    mControlsVisible = false
                    mVideoPlayerPresenter!!.stop()

                    mTimerSeekHandler!!.removeCallbacks(mTimerUpdateSeekBarRunnable)
                    removeCallbacks(mHideControlRunnable)
                } else {
                    mControlsVisible = true
                    mVideoPlayerPresenter!!.resume()
                    startSeekUpdates()
                    postDelayed(mHideControlRunnable, HIDE_DELAY_MS)
                }

                // Reports 0 when playback was just resumed and -1 when it was stopped.
                TrackReporter.trackFeed2PlayAction(if (mControlsVisible) 0 else -1)
            }

            // The control-bar and finish-layout buttons both ask the presenter for the
            // neighbouring video, hand it to mShortVideoCallBack and then restart progress
            // updates.
            R.id.video_last_iv, R.id.video_finish_last_tv -> {
                notifyPrevious()
                startSeekUpdates()
            }

            R.id.video_next_iv, R.id.video_finish_next_tv -> {
                notifyNext()

                mVideoEntity?.let { TrackReporter.trackFeed2Next(mVideoEntity!!) }

                startSeekUpdates()
            }

            R.id.video_finish_replay_tv -> {
                // Resetting mLastProgress means any non-zero progress after the seek is written to
                // both seek bars.
                mLastProgress = 0
                mControlsVisible = true
                mVideoPlayerPresenter!!.seekTo()
            }

            R.id.video_screen_iv -> {
                // The layout is not switched here. The requested state is posted, and
                // mIsFullScreen changes only in setLandSurfaceLayout or
                // setPortraitSurfaceLayout.
                EventBus.getDefault().post(TinyVideoToggle(!mIsFullScreen))
            }
        }
    }


    /**
     * {@link VideoPlayerView}定义的接口
     *
     * @param presenter
     */
    override fun setPresenter(presenter: VideoPlayerPresenter) {
        // Replaces the presenter; if this is called before setVideoSource, initViews overwrites it
        // with a new VideoPlayerPresenterImpl.
        mVideoPlayerPresenter = presenter
    }


    override fun setVideoEntity(videoEntity: VideoEntity?) {
        this.mVideoEntity = videoEntity
    }


    /**
     * Needs initViews to have run, since mRootContentView is lateinit, and needs the delegate to
     * have layout params already, since lp is written without a null check. The height is a pixel
     * value converted from 220 dp.
     */
    fun setPortraitSurfaceLayout() {
        Logger.log("setPortraitSurfaceLayout()....")
        mIsFullScreen = false
        val lp = mRootContentView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = NON_WIFI_HEIGHT_DP
        mRootContentView.layoutParams = lp

        findViewById<ImageView>(R.id.video_screen_iv).setImageResource(R.drawable.video_fullscreen_open)
    }

    /**
     * Fills the parent in both directions and switches the button icon to its close state.
     */
    fun setLandSurfaceLayout() {
        Logger.log("setLandSurfaceLayout()....")
        mIsFullScreen = true
        val lp = mRootContentView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        mRootContentView.layoutParams = lp

        findViewById<ImageView>(R.id.video_screen_iv).setImageResource(R.drawable.video_fullscreen_close)
    }

    /**
     * A null list is ignored, so the presenter keeps whatever play list it has.
     */
    fun setPlayList(playList: List<FeedItem>?) {
        if (playList != null) {
            mVideoPlayerPresenter!!.setPlayList(playList)
        }

    }

    /**
     * Only stores the flags; the buttons change the next time the controls or the finish layout
     * are shown.
     */
    override fun setNavVisibility(hasLast: Boolean, hasNext: Boolean) {
        mHasLast = hasLast
        mHasNext = hasNext
    }

    private fun updateNavButtons() {
        with(findViewById<ImageView>(R.id.video_last_iv)) {
            visibility = if (mHasLast) View.VISIBLE else View.GONE
        }

        with(findViewById<ImageView>(R.id.video_next_iv)) {
            visibility = if (mHasNext) View.VISIBLE else View.GONE
        }

    }

    private fun notifyPrevious() {
        val prevVideo = mVideoPlayerPresenter!!.previousVideo

        if (mShortVideoCallBack != null) {
            mShortVideoCallBack!!.onVideoStart(prevVideo)
        }
    }

    private fun notifyNext() {
        val nextVideo = mVideoPlayerPresenter!!.nextVideo

        if (mShortVideoCallBack != null) {
            mShortVideoCallBack!!.onVideoStart(nextVideo)
        }
    }


    /**
     * 回调事件处理
     *
     * @param state
     */
    override fun onPlayerState(state: Int) {
        // Maps player state codes to the UI: 21 shows the loading view, 22 and 23 both run
        // resetToStartState, and any other code changes nothing.
        when (state) {
            21 -> with(findViewById<InkeTabLoadingView>(R.id.video_contrl_loading_view)) {
                visibility = View.VISIBLE
            }

            23, 22 -> resetToStartState()

        }

    }

    /**
     * Hides the cover, finish layout and loading view, shows the start button, then marks the
     * start button's toggle as playing.
     */
    private fun resetToStartState() {
        with(findViewById<SimpleDraweeView>(R.id.video_icon)) {
            visibility = View.GONE
        }

        with(findViewById<View>(R.id.shortvideo_finish_layout)) {
            visibility = View.GONE
        }

        with(findViewById<ImageView>(R.id.video_start_iv)) {
            visibility = View.VISIBLE
        }

        with(findViewById<InkeTabLoadingView>(R.id.video_contrl_loading_view)) {
            visibility = View.GONE
        }
        mControlsVisible = true
    }

    /**
     * Replaces the control bar and start button with the finish layout, showing previous and next
     * only as the stored flags allow, and fills the share widget. The outer seek bar is set
     * INVISIBLE, so it keeps its space.
     */
    override fun showFinishLayout() {

        with(findViewById<RelativeLayout>(R.id.video_contrl_rl)) {
            visibility = View.GONE
        }

        with(findViewById<ImageView>(R.id.video_start_iv)) {
            visibility = View.GONE
        }

        with(findViewById<View>(R.id.shortvideo_finish_layout)) {
            visibility = View.VISIBLE
        }

        with(findViewById<TextView>(R.id.video_finish_last_tv)) {
            visibility = if (mHasLast) View.VISIBLE else View.GONE
        }

        with(findViewById<TextView>(R.id.video_finish_next_tv)) {
            visibility = if (mHasNext) View.VISIBLE else View.GONE
        }


        updateShareModel()
        with(findViewById<VideoSeekBar>(R.id.seekbar_original_outter)) {
            visibility = View.INVISIBLE
        }

    }

    /**
     * 点击事件处理：
     * 1、visible为true时，只处理状态21：隐藏底部控制条，显示seekbar条
     * 2、visible为false时，控制条显示则隐藏它；否则在结束布局未显示时显示控制条，并延时隐藏
     *
     * @param code
     * @param visible
     */
    override fun onTapEvent(code: Int, visible: Boolean) {
        // With visible false, the code is never read. A shown control bar gives way to the outer
        // seek bar. A hidden one is shown, unless the finish layout is up, with a refreshed play
        // icon and nav buttons.
        if (visible) {
            when (code) {
                21 -> {
                    with(findViewById<RelativeLayout>(R.id.video_contrl_rl)) {
                        visibility = View.GONE
                    }

                    with(findViewById<VideoSeekBar>(R.id.seekbar_original_outter)) {
                        visibility = View.VISIBLE
                    }

                }
            }
        } else {
            if (findViewById<RelativeLayout>(R.id.video_contrl_rl).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.video_contrl_rl).visibility = View.GONE

                findViewById<VideoSeekBar>(R.id.seekbar_original_outter).visibility = View.VISIBLE

                // Cancelling the pending hide stops a later HideControlRunnable from calling this
                // method again and showing the bar it was meant to hide.
                removeCallbacks(mHideControlRunnable)
            } else {
                if (findViewById<View>(R.id.shortvideo_finish_layout).visibility != View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.video_contrl_rl).visibility = View.VISIBLE

                    findViewById<VideoSeekBar>(R.id.seekbar_original_outter).visibility = View.INVISIBLE

                    refreshPlayButton()
                    updateNavButtons()
                    // HideControlRunnable calls back into this method, which then takes the first
                    // branch and hides the bar again.
                    postDelayed(mHideControlRunnable, HIDE_DELAY_MS)
                }
            }
        }
    }

    override fun refreshPlayButton() {
        // The icon follows the presenter's state, not mControlsVisible: pause while playing, start
        // otherwise.
        val isPlaying = mVideoPlayerPresenter!!.isPlaying
        if (isPlaying) {
            findViewById<ImageView>(R.id.video_start_iv).setImageResource(R.drawable.item_video_pause)
        } else if (!isPlaying) {
            findViewById<ImageView>(R.id.video_start_iv).setImageResource(R.drawable.item_video_start)
        }
    }

    /**
     * 管理网络相关
     *
     * @param event
     */
    fun onEventMainThread(event: NetChangeEvent) {
        // Called by greenrobot EventBus on the main thread for each NetChangeEvent while
        // registered. Only total loss of network is handled: playback stops and the no-network
        // overlay takes this delegate's own visibility, so a hidden delegate keeps the overlay
        // hidden.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            ToastUtil.show(GlobalContext.getString(R.string.network_no_avaliable_sixin))

            mVideoPlayerPresenter!!.stop()
            with(findViewById<LinearLayout>(R.id.video_nonetwork_layout)) {
                visibility = this@TinyVideoPlayerDelegate.visibility
            }

        }
    }

    private fun updateShareModel() {
        // Does nothing without an entity or its videoInfo; a missing share URL or cover URL falls
        // back to an empty string.
        if (mVideoEntity != null) {
            val video = mVideoEntity!!.videoInfo
            if (video != null) {
                with(findViewById<PlayerShareSocialWidget>(R.id.video_finish_sharewidget)) {
                    setShareModel(PlayerShareModel(video.title,
                            "",
                            video.share_url ?: "",
                            video.cover?.small_cover?.url ?: "",
                            video.video_id))
                }
            }
        }
    }


    /**
     * 控制相关
     */

    inner class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * The seek bar value captured when dragging starts and updated on each user move;
         * onStopTrackingTouch seeks to it.
         */
        private var progressAtStart: Int = 0

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                this.progressAtStart = progress

                val duration = mVideoPlayerPresenter!!.duration
                val totalTime = TimeFormatter.formatDuration(duration)

                // Treats the bar value as thousandths of the duration and clamps the result to the
                // duration; for example, 500 on a duration of 120000 gives 60000. While dragging,
                // only the current-time label changes.
                val position = progressAtStart * duration / 1000
                val seekTime = TimeFormatter.formatDuration(if (position <= duration) position else duration)

                val seekPosition = TimeFormatter.formatDuration(mVideoPlayerPresenter!!.currentPosition)

                findViewById<TextView>(R.id.video_currtime_tv).text = seekTime
            }
        }

        /**
         * Dragging stops playback and both timers, so the loop does not overwrite the bar under
         * the finger and the controls do not hide mid-drag.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            progressAtStart = findViewById<VideoSeekBar>(R.id.seekbar_original).progress
            mVideoPlayerPresenter!!.stop()
            mTimerSeekHandler!!.removeCallbacks(mTimerUpdateSeekBarRunnable)
            removeCallbacks(mHideControlRunnable)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Seeks to the last user value, resumes, marks the toggle as playing, refreshes the
            // icon and restarts the progress loop.
            val position = progressAtStart * mVideoPlayerPresenter!!.duration / 1000
            mVideoPlayerPresenter!!.seekToPosition(position.toInt())

            val endPosition = TimeFormatter.formatDuration(mVideoPlayerPresenter!!.currentPosition)

            mVideoPlayerPresenter!!.resume()

            mControlsVisible = true
            refreshPlayButton()

            mTimerSeekHandler!!.postDelayed(mTimerUpdateSeekBarRunnable, SEEK_INTERVAL_MS)
        }
    }

    /**
     * Reads the screen size and the status_bar_height platform dimen; getIdentifier returns 0 when
     * the name is unknown, which gives the -1 fallback.
     */
    private fun initScreenSize() {
        this.mScreenWidth = ScreenUtil.getScreenWidth(context)
        this.mScreenHeight = ScreenUtil.getScreenHeight(context)

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            this.mStatusBarHeight = resources.getDimensionPixelSize(resourceId)
        } else {
            this.mStatusBarHeight = -1
        }
    }

    /**
     * Runs one update at once, then starts the self-reposting runnable for the 50 ms loop.
     */
    private fun startSeekUpdates() {
        mTimerSeekHandler!!.sendEmptyMessage(PROGRESS_MAX)
        mTimerSeekHandler!!.postDelayed(mTimerUpdateSeekBarRunnable, SEEK_INTERVAL_MS)
    }

    /**
     * Clamps the position for the labels and returns early when either value is 0, which also
     * keeps the division below from dividing by zero.
     */
    private fun updateProgressUi() {
        var duration = mVideoPlayerPresenter!!.duration
        var currentPosition = mVideoPlayerPresenter!!.currentPosition

        if (currentPosition > duration) {
            currentPosition = duration
        }

        val totalTimeFormat = TimeFormatter.formatDuration(duration)
        val timeFormat = TimeFormatter.formatDuration(currentPosition)

        // 获取的数据错误，不处理
        if (duration == 0L || currentPosition == 0L) {
            return
        }

        findViewById<TextView>(R.id.video_totaltime_tv).setText(totalTimeFormat)
        findViewById<TextView>(R.id.video_currtime_tv).setText(timeFormat)

        // Progress is in thousandths: a position of 30000 in a duration of 120000 gives 250.
        // Comparing with mLastProgress skips writing the bars when the value has not changed.
        val progress = mVideoPlayerPresenter!!.currentPosition * 1000 / mVideoPlayerPresenter!!.duration

        if (progress != mLastProgress) {
            findViewById<VideoSeekBar>(R.id.seekbar_original).progress = progress.toInt()
            findViewById<VideoSeekBar>(R.id.seekbar_original_outter).progress = progress.toInt()
        }

        mLastProgress = progress
    }


    /**
     * 属性
     */
    private var mNonWifiNoticeShown: Boolean = false
    private lateinit var mRootContentView: View
    /**
     * Toggle the start button uses to choose between stop and resume; start, resume, replay, seek
     * end and resetToStartState set it to true.
     */
    private var mControlsVisible = true

    private var seekBarListener: SeekBar.OnSeekBarChangeListener = SeekBarChangeListener()

    /**
     * Posted on this view's queue with HIDE_DELAY_MS; it replays a tap, which hides a shown
     * control bar.
     */
    inner class HideControlRunnable : Runnable {
        override fun run() {
            onTapEvent(INVALID_ID, false)
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs initViews; only
     * PROGRESS_MAX messages trigger updateProgressUi.
     */
    inner class TimerSeekHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == PROGRESS_MAX) updateProgressUi()
        }
    }

    /**
     * Reposts itself every SEEK_INTERVAL_MS and sends one PROGRESS_MAX message each time, until
     * removeCallbacks or release removes it.
     */
    inner class UpdateSeekBarRunnable : Runnable {
        override fun run() {
            mTimerSeekHandler!!.sendEmptyMessage(PROGRESS_MAX)
            mTimerSeekHandler!!.postDelayed(this, SEEK_INTERVAL_MS)
        }
    }

    companion object {

        /**
         * The progress loop period and the control bar's auto-hide delay, in milliseconds.
         */
        private val SEEK_INTERVAL_MS: Long = 50
        private val HIDE_DELAY_MS: Long = 5000

        /**
         * Serves as the Handler message code for a progress update, not as the seek bar maximum,
         * which the code treats as 1000.
         */
        private val PROGRESS_MAX = 100

        /**
         * Portrait height in pixels, converted once from 220 dp when the companion is initialized.
         */
        private val NON_WIFI_HEIGHT_DP = AndroidUnit.DP.toPx(220f).toInt()

        /**
         * Passed as the code to onTapEvent by taps and by the hide runnable; with visible false,
         * the code is not read.
         */
        private val INVALID_ID = -1
    }


}
