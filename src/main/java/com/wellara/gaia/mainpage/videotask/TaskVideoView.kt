/*
 * Shows a circular progress badge that advances once per second while a video plays and keeps that
 * count in step with a server-side watch task. Activity lifecycle calls drive it. onResume
 * registers with EventBus and asks the presenter for task state, which comes back through
 * updateView or tryTimerStart. Player state events start or pause a self-reposting
 * ProgressRunnable, and reaching the server's total reports completion and then re-requests state.
 * The status then sets the badge background, the reward dialog or a force-share mode kept in
 * AppBaseConfig, which blocks timing until a share succeeds.
 */
package com.wellara.gaia.mainpage.videotask

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.wellara.gaia.R
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.login.LoginEvent
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.videotask.widget.CircleProgressBar
import com.wellara.gaia.mainpage.videotask.widget.VideoTaskRewardDialog
import com.wellara.gaia.network.subscriber.ErrorLogSubscriber
import com.wellara.gaia.router.Router
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.util.toast.ToastHelper
import com.wellara.gaia.video_tiny.TinyVideoState
import com.wellara.gaia.video_tiny.state.TinyVideoStateEvent
import com.wellara.gaia.video_tiny.track.PlayStatusReport
import com.wellara.gaia.widget.WebAlertDialog
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus

/**
 * title: 观看视频做任务view.
 */
class TaskVideoView : RelativeLayout, View.OnClickListener, TaskVideoContract.View2 {
    /**
     * 事件.
     */
    class StatusEvent(val status: Int)
    /**
     * Received through EventBus, and its handler clears force-share and reports share_success.
     */
    class ShareResultEvent

    companion object {

        /** 进度条刷新间隔时间，ms. */
        private val TIMER_INTERVAL = 1 * 1000L

        /** 初始状态 */
        private val STATUS_INIT = 0

        /** 完成状态 */
        private val STATUS_FINISHED = 1

        /** 关闭状态 */
        private val STATUS_CLOSED = 2

        /** 分享状态 */
        private val STATUS_SHARE = 4

        /** 未知状态 */
        private val STATUS_UNKNOWN = 5

        /**
         * The getters expose the private constants. Statuses are compared against
         * TaskVideoModel.status, and a value of 3 has no branch of its own.
         */
        fun getTimerInterval(): Long = TIMER_INTERVAL
        fun getStatusInit(): Int = STATUS_INIT
        fun getStatusFinished(): Int = STATUS_FINISHED
        fun getStatusClosed(): Int = STATUS_CLOSED
        fun getStatusShare(): Int = STATUS_SHARE
        fun getStatusUnknown(): Int = STATUS_UNKNOWN
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private lateinit var progressBar: CircleProgressBar
    private lateinit var progressLayout: FrameLayout
    /**
     * Set by setHidden. While it is true, a finished status shows no reward dialog.
     */
    private var hidden = false
    /**
     * Checked at the start of each tick. Once it is true, the runnable returns without reposting,
     * which ends the chain until startPlayTimer posts it again.
     */
    private var paused = false
    /** 当前进度值. */
    private var progressRate = 0
    /** 最大进度值. */
    private var maxProgress = 0
    private lateinit var progressRunnable: ProgressRunnable

    /**
     * Must be non-null when onResume, onClick, share success, login events or the completion tick
     * run, since those use videoId!!. It is set by setVideoId or by a VideoEntity event.
     */
    private var videoId: String? = ""
    /**
     * Filled only by VideoEntity events, and read by share() to build the share content.
     */
    private var videoEntity: VideoEntity? = null
    /** 后台返回实体. */
    private var taskVideoModel: TaskVideoModel? = null
    /** 领取奖励. */
    private var gold: Int = 0
    private var presenter: TaskVideoContract.Presenter? = null
    private var shareDialog: WebAlertDialog? = null
    /** Server接口请求重试次数. */
    private var retryNum: Int = 0

    /**
     * Returns this so the ID can be set in a call chain.
     */
    fun setVideoId(videoId: String?):TaskVideoView {
        this.videoId= videoId;
        return this;
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_videotask_view, this, true)
        progressBar = rootView.findViewById(R.id.videotask_progress)
        this.setOnClickListener(this)
        progressLayout = rootView.findViewById(R.id.videotask_progress_fl)
        // The presenter's constructor also calls setPresenter, so the field ends up holding this
        // same object.
        presenter = TaskVideoPresenter(this)
        progressRunnable = ProgressRunnable()
    }

    /**
     * 在主Activity或播放器Activity的onResume()中调用.
     */
    fun onResume() {
        // The guard keeps repeated onResume calls from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        presenter?.onResume()
        presenter?.requestTaskVideoInfo(videoId!!)
    }

    fun onPause() {
        presenter?.onPause()
    }

    fun onStart2() {
        presenter?.onStart()
    }

    /**
     * 在主Activity或播放器Activity的onDestroy()中调用.
     */
    fun onDestroy() {
        EventBus.getDefault().unregister(this)

        presenter?.onDestroy()

        // paused makes any tick that still runs return without reposting, and removeCallbacks
        // drops the pending one.
        paused = true
        removeCallbacks(progressRunnable)

        // The dialog is created with release-on-dismiss off, and it is switched on only here, at
        // teardown.
        shareDialog?.apply {
            setReleaseOnDismiss(true)
            dismiss()
        }

        // Force-share is global config, so it is cleared here so that it cannot block
        // startPlayTimer afterwards.
        AppBaseConfig.setForceShare(false)
    }

    /**
     * A null model is ignored. Otherwise the server's duration and total become the current and
     * maximum progress: for example, duration 12 and total 30 leave 18 ticks until completion is
     * reported.
     */
    override fun updateView(taskVideoModel: TaskVideoModel?) {
        taskVideoModel?.apply {
            this@TaskVideoView.taskVideoModel = this
            Logger.debug(true, "requestTaskVideoInfo() updateView TaskVideoModel=$this")
            progressBar.setMaxValue(total)
            progressBar.setProgress(duration)
            progressRate = duration
            maxProgress = total
            this@TaskVideoView.gold = gold

            // Only builds the web dialog, and only once when url is present; it is not shown here.
            showShareDialog(url)

            if (status == getStatusInit()) {
                progressLayout.setBackgroundResource(R.drawable.videotask_progress_bg)
            } else if (status == getStatusFinished()) {
                // 完成任务
                progressLayout.setBackgroundResource(R.drawable.videotask_progress_bg)

                if (!hidden) {
                    // 显示已领取弹框
                    showRewardDialog()
                }
            } else if (status == getStatusClosed()) {
                progressLayout.setBackgroundResource(R.drawable.videotask_progress_closed)

                // The player event handler skips closed tasks, so timing is not restarted from
                // there.
                paused = true
                removeCallbacks(progressRunnable)
            } else if (status == getStatusShare()) {
                // 分享状态
                pausePlayTimer()

                // While this flag is set, startPlayTimer() does nothing, so timing resumes only
                // after a successful share clears it.
                AppBaseConfig.setForceShare(true)

                progressLayout.setBackgroundResource(R.drawable.videotask_progress_share)
            } else if (status == getStatusUnknown()) {
                // 未知

            } else {
                // 未知

            }

            // Posted for every non-null model, whatever its status.
            EventBus.getDefault().post(StatusEvent(status))
        }
    }

    /**
     * Runs after an unsuccessful server reply. Each of the first three calls resets progress to
     * zero and posts an init status. On a fourth failure retryNum is already 3, so only the error
     * toast appears.
     */
    override fun tryTimerStart() {
        Logger.info(true, "requestTaskVideoInfo tryTimerStart() mRetryNum=$retryNum")
        if (retryNum >= 3) {
            ToastUtil.show(GlobalContext.getString(R.string.video_task_server_error))
            return
        }

        retryNum++

        progressRate = 0
        progressBar.setProgress(progressRate)

        EventBus.getDefault().post(StatusEvent(getStatusInit()))
    }

    override fun setPresenter(presenter: TaskVideoContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * Logged-out users are sent to login, and logged-in clicks act on the last task state
     * received.
     */
    override fun onClick(v: View?) {
        if (UserManager.ins().isLogin) {
            // 已登录

            // 处理未完成任务点击事件.
            taskVideoModel?.apply {
                // apply returns the model itself, so the trailing elvis request runs only when no
                // model has arrived yet.
                if (status == getStatusClosed()) {
                    // 找不到视频
                    ToastHelper.show(resources.getString(R.string.box_notice))
                } else if (status == getStatusShare()) {
                    // 分享
                    share()
                } else if (!TextUtils.isEmpty(url)) {
                    // Any other status with a url opens the web dialog, and with no url the click
                    // has no effect.
                    showPlayDialog(url)
                }
            } ?: presenter?.requestTaskVideoInfo(videoId!!)
        } else {
            // 未登录
            Router.openLogin(context, Router.LoginRouteTarget.defaultTarget())
        }
    }

    /**
     * 分享.
     */
    private fun share() {
        // Sharing is offered only while force-share is set and a VideoEntity has supplied video
        // info. Otherwise the play dialog opens if a url exists.
        if (AppBaseConfig.isForceShare()) {
            videoEntity?.videoInfo?.let {
                val shareModel = PlayerShareModel(it.title, "", it.share_url ?: "", it.cover?.small_cover?.url ?: "", it.video_id)
                // The host context must be a BaseActivity for this cast, and the share target is
                // WeChat only.
                GaiaShareUtil.ins().shareWebUrl(context as BaseActivity, shareModel, GaiaShareContent.SHARE_FROM_TASK_VIDEO, SHARE_MEDIA.WEIXIN, object : UMShareListener {
                    // Clearing the flag lets startPlayTimer work again, and the share_success
                    // report's reply reaches updateView to refresh the status.
                    override fun onResult(platform: SHARE_MEDIA) {
                        Logger.info(true, "分享成功 platform=$platform")
                        ToastUtil.show(GlobalContext.getString(R.string.video_task_share_toast))
                        // 重置视频播放完成时重新分享的flag
                        AppBaseConfig.setForceShare(false)
                        // 上报此视频点击分享结果
                        presenter?.reportVideoAction(videoId!!, "share_success")
                    }

                    // Cancel and error leave force-share set, so timing stays blocked until a
                    // later share succeeds.
                    override fun onCancel(platform: SHARE_MEDIA) {
                        Logger.info(true, "分享取消 platform=$platform")
                    }

                    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                        Logger.info(true, "分享失败 platform=$platform， error=${t.message}")
                    }

                    override fun onStart(platform: SHARE_MEDIA) {

                    }
                })
            }
        } else if (!TextUtils.isEmpty(taskVideoModel?.url)) {
            showPlayDialog(taskVideoModel!!.url)
        }
    }

    /**
     * 开始播放计时器.
     */
    fun startPlayTimer() {
        Logger.info(true, "startPlayTimer() isForceShare=${AppBaseConfig.isForceShare()}")

        // While force-share is set, the whole call is skipped, including clearing paused.
        if (!AppBaseConfig.isForceShare()) {
            // 只有在nan分享状态下，才能进行播放计时
            paused = false

            // Removing first keeps a single pending tick. Without it, repeated start events would
            // run parallel chains and count faster than once per second.
            removeCallbacks(progressRunnable)
            postDelayed(progressRunnable, getTimerInterval())

            // A closed task keeps its closed background.
            if (taskVideoModel?.status != getStatusClosed())
                progressLayout.setBackgroundResource(R.drawable.videotask_progress_bg)
        }
    }

    /**
     * 暂停播放计时器.
     */
    fun pausePlayTimer() {
        Logger.info(true, "pausePlayTimer()")

        // When logged out, the call returns before touching the timer.
        if (!UserManager.ins().isLogin) return

        paused = true

        removeCallbacks(progressRunnable)
    }

    /**
     * 设置是否隐藏悬浮框.
     *
     * @param hide 是否隐藏.
     */
    fun setHidden(hide: Boolean) {
        // hidden is also read in updateView to hold back the reward dialog.
        hidden = hide
        visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * EventBus delivers these handlers on the main thread while the view is registered, from
     * onResume until onDestroy.
     */
    fun onEventMainThread(videoModel: VideoEntity) {
        Logger.info(true, "更新视频信息mVideoModel=$videoModel")

        videoEntity = videoModel
        videoId = videoModel.videoInfo.video_id
    }

    /**
     * Has the same effect as a successful share in share(): it clears force-share and reports
     * share_success.
     */
    fun onEventMainThread(event: ShareResultEvent) {
        Logger.info(true, "分享视频结果")

        // 重置视频播放完成时重新分享的flag
        AppBaseConfig.setForceShare(false)

        // 上报此视频点击分享结果
        presenter?.reportVideoAction(videoId!!, "share_success")
    }

    fun onEventMainThread(event: TinyVideoStateEvent) {
        Logger.info(true, "TinyVideoStateEvent=$event")

        if (!UserManager.ins().isLogin) return

        // Closed tasks ignore player events, so timing cannot restart.
        if (taskVideoModel?.status == getStatusClosed()) return

        Logger.info(true, "event.state=${event.state}")

        val state = event.state

        // 播放器状态码：21、28暂停计时，22、23开始计时
        if (state == 21) {
            pausePlayTimer()
        } else if (state == 22) {
            startPlayTimer()
        } else if (state == 23) {
            startPlayTimer()
        } else if (state == 28) {
            pausePlayTimer()
        } else if (state == 29) {

        } else if (state == TinyVideoState.StateCodes.statePaused()) {
            pausePlayTimer()
        } else if (state == TinyVideoState.StateCodes.stateStopped()) {
            pausePlayTimer()
        }
    }

    /**
     * Any LoginEvent refetches state, since requests are skipped while logged out.
     */
    fun onEventMainThread(event: LoginEvent) {
        presenter?.requestTaskVideoInfo(videoId!!)
    }

    /** 显示领取奖励弹框. */
    private fun showRewardDialog() {
        // Shows the gold amount stored by the last updateView.
        VideoTaskRewardDialog(context, R.layout.layout_videotask_dialog, true).show(gold)
    }

    /**
     * 显示分享webView弹框.
     * @param url String webView地址.
     */
    private fun showShareDialog(url: String?) {
        // Created at most once per view, so a later url is ignored while a dialog exists.
        if (!TextUtils.isEmpty(url) && shareDialog == null) {
            shareDialog = WebAlertDialog(context, url).apply {
                hideCloseButton()
                setReleaseOnDismiss(false)
            }
        }
    }

    /**
     * 显示播放webView弹框.
     * @param url String webView地址.
     */
    private fun showPlayDialog(url: String?) {
        showShareDialog(url)

        // Depends on the dialog existing. Callers pass a non-empty url, or a dialog was created
        // earlier.
        shareDialog!!.setLazyLoading(false)
    }

    /**
     * 关于{@link CircleProgressBar}进度条设置.
     */
    fun setProgress(progress: Int) {
        // Sets only the bar, not progressRate, so the next tick continues from progressRate.
        progressBar.setProgress(progress)
    }

    /**
     * 计时Runnable.
     */
    inner class ProgressRunnable : Runnable {
        override fun run() {
            if (paused)
                return

            progressRate++

            Logger.info(true, "ProgressTaskRunnable mCurrProgressRate=$progressRate")

            // The report fires only on the tick that first equals maxProgress. With total 30, the
            // tick reaching 30 reports. The next tick makes 31, which fails this check and is
            // clamped back to 30, so the report does not repeat.
            if (progressRate == maxProgress) {
                // 进度到达最大值时上报播放完成状态，成功后重新请求任务信息.
                PlayStatusReport.instance.value.requestPlayStatusReport(PlayStatusReport.getEventCode108(), videoId, "")
                        .filter {
                            Logger.info(true, "reqPlayStatusHeartReport() response it.errorCode=${it.errorCode}, it.errorMessage=${it.errorMessage}" + "it.resultEntity=${it.resultEntity}")
                            // Only a successful report goes on to re-request task state.
                            it.isSuccessful
                        }
                        .map({presenter?.requestTaskVideoInfo(videoId!!)})
                        .subscribe(ErrorLogSubscriber("post play status heart report..."))
            }

            progressRate = if (progressRate >= maxProgress) maxProgress else progressRate

            progressBar.setProgress(progressRate)

            // Reposting at the end keeps the chain running, and the early return on paused is what
            // stops it.
            postDelayed(progressRunnable, getTimerInterval())
        }
    }
}
