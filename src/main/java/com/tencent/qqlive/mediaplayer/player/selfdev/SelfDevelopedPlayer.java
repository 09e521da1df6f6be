/*
 * Drives a native playback engine, reached through PlayerNativeWrapper, behind the IPlayerBase
 * interface, and keeps a small state machine in playerState. openPlayerByUrl obtains a handler
 * thread and an engine id, replays cached settings through initParams, sets the source and starts
 * asynchronous preparation. The engine's onEvent callbacks are posted to EventHandler on that
 * thread. There they advance playerState and are forwarded as event codes to the PlayerCallback
 * through notifyEvent. start waits for the view's surface through viewCallBack before initDecoder
 * hands the engine a Surface and decode settings. Completion and every error path end in
 * resetPlayer, which drops the engine, callback, thread and view.
 */
package com.tencent.qqlive.mediaplayer.player.selfdev;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.DecodeAbilityChecker;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNativeWrapper;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.HandlerThreadManager;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.UrlHashUtils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SelfDevelopedPlayer implements IPlayerBase {
    private static final String FILE_NAME = "SelfNewMediaPlayerAdapter.java";
    private static final String TAG = "MediaPlayerMgr";

    // 播放器状态
    private static final int PLAYER_IDLE = 10001;
    /**
     * State codes are compared by value as well as by equality, so their order matters: start()
     * rejects anything up to PLAYER_OPENING. The normal path is IDLE, OPENING, PREPARED, STARTED
     * (with PAUSED in between), then STOPPED, and resetPlayer returns to IDLE.
     */
    private static final int PLAYER_OPENING = 10002;
    private static final int PLAYER_PREPARED = 10003;
    private static final int PLAYER_STARTED = 10004;
    private static final int PLAYER_PAUSED = 10005;
    private static final int PLAYER_STOPPED = 10006;

    /**
     * Engine instance handle returned by InitPlayer, and a negative value makes open fail. Setters
     * that check playerId > 0 only cache their value until an engine exists, and initParams
     * replays it later.
     */
    private int playerId = 0;

    private Context context;

    // 播放播点
    private long lastPosition = -1;

    /**
     * Cached total length. Once positive, getDuration returns it without asking the engine again.
     * The prepared event and the seek methods refresh it while it is still zero.
     */
    private long duration = 0;
    //video宽高
    private int videoWidth = 0;
    /**
     * Together with videoWidth, set from the prepared event (case 0) and the size-change event
     * (case 3). They feed view sizing, the minimum-resolution rule in checkHardwareDecode and the
     * decode-level check in checkDecoderSupport.
     */
    private int videoHeight = 0;
    //播放状态
    private int playerState;

    /**
     * Set in the constructor and nulled by resetPlayer, so most engine calls below guard against
     * null. After a reset the engine is no longer reachable from this object.
     */
    private PlayerNativeWrapper nativeWrapper = null;

    /**
     * One cached setExtraParam call (int value plus two long params), kept so initParams can
     * resend it to a freshly created engine instance.
     */
    private class ExtraParam {
        public int value;

        public long param1;
        public long param2;

        public ExtraParam(int v, long p1, long p2) {
            value = v;
            param1 = p1;
            param2 = p2;
        }
    }


    /**
     * Keyed by parameter id and created lazily on the first setExtraParam. A second call with the
     * same id replaces the earlier entry.
     */
    private SparseArray<ExtraParam> extraParams;

    //回调给logic层
    private IPlayerBase.PlayerCallback playerCallback;
    /**
     * Headers, mute, gain, speed and loop settings are stored here because they may be set before
     * an engine exists. initParams pushes them to each new engine instance.
     */
    private Map<String, String> headers = null;
    /**
     * Read only by checkHardwareDecode; resetPlayer clears it back to false.
     */
    private boolean hwDecodeDisabled = false;
    private boolean outputMuted = false;
    /**
     * Gain and speed default to 1.0, and initParams sends them only when they differ from that
     * default.
     */
    private float audioGain = 1.0f;
    private float playSpeed = 1.0f;
    private boolean loopEnabled = false;
    private long loopStart = 0;
    private long loopEnd = 0;

    /**
     * Bound to playerThread's looper, so all native events are handled in order on that one
     * thread. Both fields are created together on the first open and recycled together in
     * resetPlayer.
     */
    private EventHandler eventHandler;

    /**
     * Makes event 12 reach the listener at most once. Nothing in this class sets it back to false.
     */
    private boolean switchNotified = false;               // 是否已通知切换

    private IVideoViewBase videoView;
    /**
     * Both flags record work deferred until the view reports onSurfaceCreated. start() sets
     * pendingStart and setVideoView sets pendingViewUpdate, and the callback clears each one as it
     * acts on it.
     */
    private boolean pendingStart = false;                 // start when surface create
    private boolean pendingViewUpdate = false;            // update video view
    /**
     * Read in initParams, where modes 1 and 2 choose different values for keys 62 and 32, and in
     * initDecoder, where any value above 0 skips the decode setup. It must therefore be set before
     * open and start, and resetPlayer returns it to 0.
     */
    private int renderMode = 0;

    /**
     * When positive, initParams sends key 57 with value 1 to the engine.
     */
    private int fastStartFlag = 0;

    private HandlerThread playerThread = null;

    /**
     * Replaced by arg2 of event 30. getDecodeType maps 1 to 3 and every other value, including
     * this initial 6, to 2.
     */
    private int decodeMode = 6;

    /**
     * Set by setPlayMode("offline") and cleared by resetPlayer. While true, checkDecoderSupport
     * skips its device-model and decode-level checks for codec 3.
     */
    private boolean offlineMode = false;                  // offline video

    /**
     * Registered with the view only when start or setVideoView finds the surface not ready;
     * onSurfaceCreated is the only callback here that acts.
     */
    private IVideoViewBase.IVideoViewCallBack viewCallBack = new IVideoViewBase.IVideoViewCallBack() {

        @Override
        public void onVideoViewSize(int realWidth, int realHeight, int contentWidth, int contentHeight) {
        }

        @Override
        public void onSurfaceDestory(Object surface) {
        }

        @Override
        public void onSurfaceCreated(Object surface) {
            LogUtil.log(FILE_NAME, 0, 40, TAG, "onSurfaceCreated, mIsNeedStart: " + pendingStart + ", isNeedUpdateView: " + pendingViewUpdate);
            // A pending start first refreshes the view, if that was also pending, so the engine
            // holds the new surface before startOrResume runs. In this branch pendingViewUpdate is
            // cleared only when an engine exists.
            if (pendingStart) {
                if (pendingViewUpdate) {
                    if (nativeWrapper != null) {
                        pendingViewUpdate = false;
                        updateVideoView(videoView);
                    }
                }
                pendingStart = false;
                // Exceptions from startOrResume are logged and not rethrown, since this runs
                // inside the view's callback rather than in a caller of start().
                try {
                    startOrResume();
                } catch (Exception e) {
                    LogUtil.log(FILE_NAME, 0, 20, TAG, e.toString());
                }
            } else if (pendingViewUpdate) {
                pendingViewUpdate = false;
                if (nativeWrapper != null) {
                    updateVideoView(videoView);
                }
            }
        }

        @Override
        public void onSurfaceChanged(Object surface) {
        }
    };

    /**
     * onEvent hands work to eventHandler, while frame, audio and decrypt callbacks go straight to
     * playerCallback on the thread the engine calls from. Once resetPlayer nulls playerCallback,
     * those become no-ops and the decrypt methods return -1.
     */
    IPlayerNativeCallBack nativeCallback = new IPlayerNativeCallBack() {
        @Override
        public void onEvent(int id, byte[] data, long param1,
                            long param2) {
            LogUtil.log(FILE_NAME, 0, 40, TAG,
                    "mNativeCallback, id: " + id + ", param1: " + param1 + ", param2: " + param2);
            // Both long params are cast to int, keeping only the low 32 bits. EventHandler reads
            // the id from msg.what, the params from arg1 and arg2, and casts obj back to byte[].
            UrlHashUtils.sendMessage(eventHandler, id, (int)param1, (int)param2, data);
        }

        @Override
        public void onVideoData_YUV(byte[] bytesY, byte[] bytesU,
                                    byte[] bytesV, int width, int height, int angle,
                                    int format, int align, long timestamp) {

            if (playerCallback != null) {
                playerCallback.onVideoFrameYuv(bytesY, bytesU, bytesV, angle, format, align, timestamp);
            }
        }

        @Override
        public void onVideoData_RGB(byte[] rgbData, int width, int height, int angle, int align, long timestamp) {
            if (playerCallback != null) {
                playerCallback.onVideoFrameRgb(rgbData, width, height, align, timestamp);
            }
        }

        @Override
        public void onAudioData(byte[] waveBuf, int offset, int headAndSize, long timestamp) {
            if (playerCallback != null) {
                playerCallback.onAudioFrame(waveBuf, offset, headAndSize, timestamp);
            }
        }

        @Override
        public void onSubtitleData(byte[] subtitleData, int lineCount, int trackIndex, byte[] subtitleParam, int subtitleParamSize) {

        }

        @Override
        public long decryptIOOpen(String url) {
            if (playerCallback != null) {
                return playerCallback.onDecryptOpen(url);
            }
            return -1;
        }

        @Override
        public long decryptIORead(String url, byte[] streamBuffer, int maxStreamLen, long fileOffsetBuffer) {
            if (playerCallback != null) {
                return playerCallback.onDecryptRead(url, streamBuffer, maxStreamLen, fileOffsetBuffer);
            }
            return -1;
        }

        @Override
        public long decryptIOClose(String url) {
            if (playerCallback != null) {
                return playerCallback.onDecryptClose(url);
            }
            return -1;
        }
    };

    /**
     * 播放器引擎构造方法
     */
    public SelfDevelopedPlayer(Context context, IPlayerBase.PlayerCallback cb, IVideoViewBase dispView) throws Exception {
        // A missing callback fails with NullPointerException before any engine is requested.
        if (null == cb) {
            LogUtil.log(FILE_NAME, 0, 10, TAG, "SelfDevelopedMediaPlayer cb is null");
            throw new NullPointerException("cb is null");
        }

        // A null instance aborts construction with a checked Exception, so a built object always
        // starts with an engine.
        nativeWrapper = PlayerNativeWrapper.GetPlayerInstance(context);

        if (null == nativeWrapper) {
            throw new Exception("SelfDevelopedMediaPlayer, get player instance failed");
        }

        playerCallback = cb;
        videoView = dispView;
        this.context = context;

        playerState = PLAYER_IDLE;
        //SDK默认初始状态为在线模式
        offlineMode = false;
    }

    /**
     * 回调事件给上层
     */
    private void notifyEvent(int what, int arg1, int arg2, Object obj) {
        // Any Throwable from the listener is logged and swallowed, so a failing listener cannot
        // break the EventHandler switch or the error teardown that follows each notification.
        try {
            if (null != playerCallback) {
                playerCallback.onEvent(what, arg1, arg2, obj);
            }
        } catch (Throwable e) {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * 设置播放器额外参数
     */
    @Override
    public void setExtraParam(int id, int arg1) {
        // The short form stores zero for both long params.
        setExtraParam(id, arg1, 0, 0);
    }

    @Override
    public void setExtraParam(int id, int arg1, long arg2, long arg3) {
        if (null == extraParams) {
            extraParams = new SparseArray<ExtraParam>();
        }

        ExtraParam p = new ExtraParam(arg1, arg2, arg3);
        // The value is cached even when an engine is live, so the next open's initParams sends it
        // again.
        extraParams.put(id, p);

        // The value is pushed immediately only when an engine instance exists; otherwise it waits
        // in extraParams for initParams.
        if (null != nativeWrapper && playerId > 0) {
            nativeWrapper.setExtraParameters(playerId, id, arg1, arg2, arg3);
        }
    }

    @Override
    public void setRenderMode(int mode) {
        // Only stored. It takes effect at the next initParams and initDecoder, so it must be set
        // before open and start.
        renderMode = mode;
    }

    /**
     * 初始化媒体源
     */
    @Override
    public void openPlayerByUrl(String url, String[] v, long expectStartPos, long expectEndPos)
            throws Exception {
        // Delegates with isLookBack false.
        openPlayerByUrl(url, v, expectStartPos, expectEndPos, false);
    }

    /**
     * Opening is allowed only from IDLE or STOPPED. Every failure below calls resetPlayer before
     * throwing, so a rejected open also tears down the engine, callback and view.
     */
    public void openPlayerByUrl(String url, String[] v,
                  long expectStartPos, long expectEndPos, boolean isLookBack) throws Exception {

        //状态合法性检测
        if (playerState != PLAYER_IDLE && playerState != PLAYER_STOPPED) {
            // An open in any other state, for example while STARTED, resets the player and then
            // throws.
            resetPlayer();
            throw new Exception("player error state: " + playerState);
        }

        //合法性检测
        if (TextUtils.isEmpty(url)) {
            resetPlayer();
            throw new Exception("url is null");
        }

        //申请播放线程, 并创建消息处理handler
        if (null == playerThread) {
            // The thread and handler are obtained once and reused until resetPlayer recycles them;
            // the next open then obtains a fresh pair.
            try {
                playerThread = HandlerThreadManager.getInstance().obtainHandlerThread("TVK_SelfMediaPlayerAdapter");
                eventHandler = new EventHandler(playerThread.getLooper());
            } catch (Throwable e) {
                resetPlayer();
                throw new Exception("thread start failed");
            }
        }

        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "OpenPlayerByURL enter");
        // The state becomes OPENING before the engine exists, so the prepared and open-failure
        // events (cases 0, 51, 53) are accepted only from here on.
        playerState = PLAYER_OPENING;

        //起播位置, 本地记录
        lastPosition = expectStartPos;

        //申请引擎实例
        if (url.startsWith("<?xml")) {
            // A URL beginning with an XML declaration selects engine mode 2.
            playerId = nativeWrapper.InitPlayer(nativeCallback, 2);
        } else {
            // Other URLs read cached parameter 3. For example, setExtraParam(3, 5) before open
            // gives InitPlayer mode 4, while anything else or no entry gives mode 1.
            ExtraParam p = (null != extraParams) ? extraParams.get(3) : null;
            int localOpenMode = (null != p) ? p.value : 0;
            if (localOpenMode == 5) {
                playerId = nativeWrapper.InitPlayer(nativeCallback, 4);
            } else {
                // url
                playerId = nativeWrapper.InitPlayer(nativeCallback, 1);
            }
        }

        //申请失败
        if (playerId < 0) {
            // A negative id aborts the open. The state has already moved to OPENING, and
            // resetPlayer puts it back to IDLE.
            resetPlayer();
            throw new Exception("apply player id failed, may be so error !!");
        }

        //参数设置
        initParams();

        //设置媒体源
        nativeWrapper.setDataSource(playerId, url, v, isLookBack);

        //seek起播
        if (expectStartPos > 0 || expectEndPos > 0) {
            // Start and end bounds are sent only when either one is positive, so (0, 0) plays the
            // whole source.
            nativeWrapper.setStartAndEndPosition(playerId, expectStartPos, expectEndPos);
        }

        //打开播放资源
        int ret = nativeWrapper.prepareAsync(playerId);
        // A non-zero result means preparation did not begin. Success is reported later by event 0,
        // which EventHandler handles.
        if (ret != 0) {
            resetPlayer();
            throw new Exception("prepareAsync failed!!");
        }

        // Codec capability data is loaded here, ahead of the prepared event, where
        // checkHardwareDecode queries MediaCodecCapability.isSupported.
        if (DecodeAbilityChecker.isHwDecodeEnabled(context)) {
            MediaCodecCapability.loadCodecInfo();
        }
    }

    @Override
    public void switchDefForUrl(String v, String[] arr) {
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "switchDefForURL, state: " + playerState);

        if (null != nativeWrapper) {
            // Passed straight through without any state check; only a missing engine skips it.
            nativeWrapper.switchDefDataSource(playerId, v, arr);
        }
    }

    @Override
    public void setVideoView(IVideoViewBase newView) {
        // The callback is unregistered from the old view, so its surface events can no longer
        // trigger a deferred start or view update.
        if (null != videoView) {
            videoView.removeViewCallBack(viewCallBack);
        }

        videoView = newView;
        if (null != nativeWrapper) {
            if (null != videoView) {
                // Ratio and size are applied before the readiness check, so they reach the new
                // view even when the surface swap is deferred.
                applyViewSize(videoView);

                // With no surface yet, the swap is postponed; onSurfaceCreated later calls
                // updateVideoView.
                if (!videoView.isSurfaceReady()) {
                    pendingViewUpdate = true;
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "updateVideoView, surface not ready, so wait, : " + playerState);
                    videoView.addViewCallBack(viewCallBack);
                    return;
                }

                updateVideoView(videoView);

            } else {
                // A null view passes through updateVideoView, which then gives the engine a null
                // surface.
                updateVideoView(videoView);
            }
        }
    }

    /**
     * 参数初始化
     */
    private void initParams() {
        // Cached parameters are sent first, so the fixed keys below (32, 62, 57, 18, 63, 64, 67,
        // 17) override any cached entry with the same key.
        if (extraParams != null && extraParams.size() > 0) {
            for (int i = 0; i < extraParams.size(); ++i) {
                int key = extraParams.keyAt(i);
                ExtraParam p = extraParams.get(key);
                if (null != p) {
                    nativeWrapper.setExtraParameters(playerId, key,
                            p.value, p.param1, p.param2);
                }
            }
        }

        //渲染
        if (renderMode == 1) {
            // renderMode 1 sends 62=4 with 32=3, and mode 2 sends 62=4 with 32=2. Every other mode
            // sends only 32=2.
            nativeWrapper.setExtraParameters(playerId, 62, 4, 0, 0);
            nativeWrapper.setExtraParameters(playerId, 32, 3, 0, 0);
        } else if (renderMode == 2) {
            nativeWrapper.setExtraParameters(playerId, 62, 4, 0, 0);
            nativeWrapper.setExtraParameters(playerId, 32, 2, 0, 0);
        } else {
            nativeWrapper.setExtraParameters(playerId, 32, 2, 0, 0);
        }

        if (fastStartFlag > 0) {
            nativeWrapper.setExtraParameters(playerId, 57, 1, 0, 0);
        }

        if (MediaPlayerConfig.PlayerConfig.enable_multi_decode_thread) {
            // Key 18 carries the CPU core count as its value.
            int coreNum = DeviceUtils.getCpuCoreCount();
            nativeWrapper.setExtraParameters(playerId, 18,
                    coreNum, 0, 0);
        }

        // 跳帧参数
        if (MediaPlayerConfig.PlayerConfig.skip_max_frame > 0
                && MediaPlayerConfig.PlayerConfig.skip_internal_time > 0) {
            // Sent only when both config values are positive. The interval goes in param1
            // multiplied by 1000, so a config of 2 is sent as 2000.
            nativeWrapper.setExtraParameters(playerId,
                    64,
                    0, MediaPlayerConfig.PlayerConfig.skip_internal_time * 1000, 0);
            nativeWrapper.setExtraParameters(playerId,
                    63,
                    MediaPlayerConfig.PlayerConfig.skip_max_frame, 0, 0);
        }

        //ffmpeg cache开关
        if (MediaPlayerConfig.PlayerConfig.enable_ffmpeg_cache) {
            // Key 67 is always sent, with 1 or 0 as the value and the configured maximum cache
            // size as param1 either way.
            nativeWrapper.setExtraParameters(playerId,
                    67, 1,
                    MediaPlayerConfig.PlayerConfig.max_cache_size_byte, 0);
        } else {
            nativeWrapper.setExtraParameters(playerId,
                    67, 0,
                    MediaPlayerConfig.PlayerConfig.max_cache_size_byte, 0);
        }

        // 设置http header 字段
        if (nativeWrapper != null && headers != null && headers.size() > 0) {
            // Each header becomes its own string parameter 33 call, with the key and value in the
            // first two string slots.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                LogUtil.log(FILE_NAME, 0, 40, TAG,
                        "header : key ==" + entry.getKey().toString() + "::" + "value==" + entry.getValue().toString());
                nativeWrapper.setExtraStringParam(playerId,
                        33, entry.getKey().toString(), entry.getValue().toString(), "", "");
            }
        }

        //播放速度
        if (playSpeed != 1.0f) {
            nativeWrapper.setPlaySpeedRatio(playerId, playSpeed);
        }

        //是否静音
        if (outputMuted) {
            nativeWrapper.setAudioOutputMute(playerId, outputMuted);
        }

        //播放音量
        if (audioGain != 1.0f) {
            nativeWrapper.setAudioVolumeGain(playerId, audioGain);
        }

        //循环播放
        if (loopEnabled) {
            // Inside this branch loopEnabled is always true, so the value sent is 1 with the
            // stored start and end.
            nativeWrapper.setExtraParameters(playerId,
                    17,
                    loopEnabled ? 1 : 0, loopStart, loopEnd);
        }
    }

    /**
     * 播放器引擎开始方法
     */
    @Override
    public void start() throws Exception {
        //状态合法性检测
        if (playerState <= PLAYER_OPENING) {
            // The comparison rejects IDLE (10001) and OPENING (10002). STOPPED (10006) passes, and
            // startOrResume then only logs it.
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "Start failed, state error: " + playerState);
            throw new Exception("Start failed, state error: " + playerState);
        }

        //启动播放时，如果surface没有初始化完成就挂起播放
        if (null != videoView && !videoView.isSurfaceReady()) {
            // Playback is deferred until the surface exists; onSurfaceCreated clears the flag and
            // calls startOrResume.
            pendingStart = true;
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "start, surface not ready, so wait, : " + playerState);
            videoView.addViewCallBack(viewCallBack);
        } else {
            startOrResume();
        }
    }

    /**
     * Synchronized because both start() and the view's onSurfaceCreated callback enter here. Only
     * PREPARED starts and only PAUSED resumes; any other state is logged and ignored.
     */
    private synchronized void startOrResume() throws Exception {
        //prepare完成之后重新设置surface，保证引擎引用了最新的显示对象
        if (playerState == PLAYER_PREPARED) {
            //设置显示对象，并启动解码
            initDecoder();

            // initDecoder runs before the engine's start so the surface and decode settings are in
            // place. The view is then resized with whatever rotation and ratio the engine now
            // reports.
            applyViewSize(videoView);

            //首次启动
            if (nativeWrapper.start(playerId) != 0) {
                // On failure the state stays PREPARED, so start can be tried again.
                throw new Exception("start failed!!");
            }
            playerState = PLAYER_STARTED;
        } else if (playerState != PLAYER_PAUSED) {
            // For example, a second start() while STARTED lands here and does nothing.
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "Resume, state error, state: " + playerState);
        } else {
            //暂停状态下恢复播放
            if (nativeWrapper.resume(playerId) != 0) {
                throw new Exception("Resume failed!!");
            }

            playerState = PLAYER_STARTED;
        }
    }

    /**
     * 播放器引擎暂停方法
     */
    @Override
    public void pause() throws Exception {
        //状态合法性检测
        if (playerState != PLAYER_STARTED) {
            // Pause is silently ignored unless the player is STARTED.
            return;
        }

        int ret = -1;

        try {
            // Engine exceptions and negative results are logged and leave the state at STARTED.
            ret = nativeWrapper.pause(playerId);
        } catch (Throwable e) {
            LogUtil.logException(TAG, e);
            return;
        }

        if (ret < 0) {
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "pause, fail, ret= " + ret);
            return;
        }

        playerState = PLAYER_PAUSED;
    }

    /**
     * 播放器引擎停止方法
     */
    @Override
    public void stop() throws Exception {
        // Throws IllegalStateException if the player is already STOPPED or IDLE.
        stopPlayer();
    }

    /**
     * 播放器引擎销毁方法，确保异步线程中执行stop方法
     */
    @Override
    public void release() throws Exception {
        //释放播放器
        if (null != eventHandler) {
            // The stop is queued on the handler thread, so it runs after native events already
            // posted. Its exceptions are discarded, and with no handler, before any open, nothing
            // happens.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        stopPlayer();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void stopPlayer() {
        // A second stop, or a stop before open, throws.
        if (playerState == PLAYER_STOPPED || playerState == PLAYER_IDLE) {
            throw new IllegalStateException("stop, error state: " + playerState);
        }

        // The state becomes STOPPED before the engine stops, and resetPlayer then returns it to
        // IDLE and releases everything.
        playerState = PLAYER_STOPPED;
        nativeWrapper.stop(playerId);

        resetPlayer();
    }

    /**
     * 播放器引擎seek方法
     */
    @Override
    public void seekTo(int millSec, int msgId) throws Exception {
        // Duration is cached before the state check, then the seek is allowed from PREPARED,
        // STARTED or PAUSED. Completion arrives later as event 2 and is forwarded as event 1.
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "In selfplayer SeekTo, value= " + millSec + " mode= " + msgId + ", mState = " + playerState);
        if (duration == 0) {
            duration = nativeWrapper.getDuration(playerId);
        }

        int preState = playerState;
        //状态合法性检测
        if (playerState != PLAYER_STARTED &&
                playerState != PLAYER_PAUSED &&
                playerState != PLAYER_PREPARED) {
            throw new IllegalStateException("error state: " + playerState);
        }

        int ret = nativeWrapper.seekTo(playerId, millSec, msgId);

        if (ret < 0) {
            playerState = preState;
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "seekTo, fail, ret= " + ret);
        }
    }

    /**
     * 播放器引擎 seek to next clip
     * @throws Exception
     */
    @Override
    public void seekToNextClip() throws Exception {

        // Same state rule and duration caching as seekTo, but the target is chosen by the engine's
        // seekToNextClip.
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "In selfplayer seekToNextClip, mState = " + playerState);
        if (duration == 0) {
            duration = nativeWrapper.getDuration(playerId);
        }

        int preState = playerState;
        //状态合法性检测
        if (playerState != PLAYER_STARTED &&
                playerState != PLAYER_PAUSED &&
                playerState != PLAYER_PREPARED) {
            throw new IllegalStateException("error state: " + playerState);
        }

        if (nativeWrapper != null) {
            int ret = nativeWrapper.seekToNextClip(playerId);

            if (ret < 0) {
                playerState = preState;
                LogUtil.log(FILE_NAME, 0, 10, TAG,
                        "seekToNextClip, fail, ret= " + ret);
            }
        }
    }

    /**
     * 播放器引擎设置倍速
     */
    @Override
    public int setPlaySpeedRatio(float speed) {
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "setPlaySpeedRatio:" + speed);
        // The speed is cached first. Without an engine the method returns -1 and initParams
        // applies the stored speed at the next open.
        playSpeed = speed;
        if (nativeWrapper != null && playerId > 0) {
            return nativeWrapper.setPlaySpeedRatio(playerId, speed);
        }

        return -1;
    }

    /**
     * 获取媒体源总时长
     */
    @Override
    public long getDuration() {
        //获取完成之后缓存，否则底层会频繁查询
        if (duration > 0) {
            // A positive cached value wins. In IDLE, OPENING or STOPPED the result is 0 without an
            // engine query.
            return duration;
        }

        if (playerState == PLAYER_IDLE ||
                playerState == PLAYER_OPENING ||
                playerState == PLAYER_STOPPED) {
            duration = 0;
        } else if (null != nativeWrapper) {
            duration = nativeWrapper.getDuration(playerId);
        }

        return duration;
    }

    /**
     * 获取当前播放点
     */
    @Override
    public long getCurrentPosition() {
        // Before playback (and in PREPARED) this returns lastPosition, which open set to
        // expectStartPos. Engine errors are swallowed, leaving -1 here, so the last good position
        // is returned.
        long currentPostion = -1;

        try {
            if (null == nativeWrapper ||
                    playerState == PLAYER_IDLE ||
                    playerState == PLAYER_OPENING ||
                    playerState == PLAYER_STOPPED ||
                    playerState == PLAYER_PREPARED) {
                return lastPosition;
            }

            currentPostion = nativeWrapper.getCurrentPosition(playerId);
            // A reading is stored only if it is non-negative and within the known duration. With
            // duration 100000, a reading of 100500 is rejected, and a zero duration accepts any
            // non-negative reading.
            if (currentPostion >= 0 && (duration <= 0 || currentPostion <= duration)) {
                lastPosition = currentPostion;
            }

        } catch (Throwable e) {
        }

        //播放位置超出总时长时，使用上次的播放位置
        if (currentPostion > duration && duration > 0) {
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "getCurrentPostion, postion Error=" + currentPostion +
                            ", use lastpostion: " + lastPosition + ", duration: " + duration);
            return lastPosition;
        }

        if (currentPostion >= 0) {
            lastPosition = currentPostion;
        }

        return lastPosition;
    }

    @Override
    public String getHlsTagInfo(String tag) {
        // Returns an empty string when no engine exists.
        String hlsTagInfo = "";

        if (null != nativeWrapper) {
            hlsTagInfo = nativeWrapper.getHlsTagInfo(playerId, tag);
        }

        return hlsTagInfo;
    }

    /**
     * 获取缓存长度
     */
    @Override
    public long getBufferLength() {

        if (nativeWrapper == null) {
            // Returns 0 without an engine.
            return 0L;
        }

        return nativeWrapper.getPlayerBufferLen(playerId);
    }

    /**
     * 获取当前正在播放的切片
     */
    @Override
    public int getPlayingSliceNo() {
        if (nativeWrapper == null) {
            return 0;
        }

        return nativeWrapper.getPlayingSliceNO(playerId);
    }

    /**
     * @return 0 no error else return ERROR code
     */
    @Override
    public int getLastErrNo() {
        // Returns 0, meaning no error, when no engine exists.
        int errCode = 0;

        if (nativeWrapper != null) {
            errCode = nativeWrapper.getLastErrNO(playerId);
        }

        return errCode;
    }

    /**
     * 获取视频宽
     */
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 获取视频高
     */
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 判断是否处于播放状态
     */
    @Override
    public boolean isPlaying() {
        // PAUSED counts as not playing.
        return playerState == PLAYER_STARTED;
    }

    @Override
    public boolean isPausing() {
        return PLAYER_PAUSED == playerState;
    }

    /**
     * 获取解码类型
     */
    @Override
    public int getDecodeType() {
        // With the default decodeMode of 6, this returns 2 until event 30 sets decodeMode to 1.
        if (decodeMode == 1) {
            return 3;
        }
        return 2;
    }

    /**
     * 资源重置
     */
    private void resetPlayer() {
        // IDLE is set first, so code that checks the state afterwards sees the player as idle. The
        // engine id is uninitialised but playerId keeps its old value.
        LogUtil.log(FILE_NAME, 0, 40, TAG, "Reset ");

        //首先，状态置为空闲
        playerState = PLAYER_IDLE;

        // 重置资源，
        if (nativeWrapper != null) {
            nativeWrapper.unInitPlayer(playerId);
        }
        // With the callback gone, notifyEvent and the frame, audio and decrypt callbacks do
        // nothing until a new object is built.
        nativeWrapper = null;
        playerCallback = null;

        //清理状态成员
        pendingStart = false;

        try {
            //清理消息队列
            if (null != playerThread) {
                // The thread is handed back together with its handler; both fields are nulled so
                // the next open obtains new ones.
                HandlerThreadManager.getInstance().recycle(playerThread, eventHandler);
                playerThread = null;
            }

            if (null != eventHandler) {
                eventHandler = null;
            }
        } catch (Throwable e) {
        }

        //释放显示层资源(涉及上层引用，放在后面清理)
        if (null != videoView) {
            // The view goes last: its callback is removed and the reference dropped.
            videoView.removeViewCallBack(viewCallBack);
            videoView = null;
        }

        // Only these three settings return to defaults. Speed, mute, gain, loop, headers and
        // cached extra params survive the reset.
        hwDecodeDisabled = false;
        renderMode = 0;
        offlineMode = false;
    }

    @Override
    public void setHwDecodeDisabled(boolean disable) {
        hwDecodeDisabled = disable;
    }

    @Override

    public int getBufferPercent() {
        // Computes (buffered + position) * 100 / duration, truncated. For example, 5000 buffered
        // plus 20000 played over 100000 gives 25. The result can exceed 100, and zero duration
        // gives 0.
        long loadedPostion = getBufferLength() + getCurrentPosition();
        long totalPosition = getDuration();

        if (totalPosition != 0) {
            return (int) ((double) (loadedPostion * 100) / totalPosition);
        }

        return 0;
    }

    /**
     * 设置音频静音
     */
    @Override
    public boolean setOutputMute(boolean mute) {
        LogUtil.log(FILE_NAME, 0, 40, TAG, "setOutputMute: " + mute);
        // The mute flag is cached for initParams and applied now if an engine exists; the method
        // always returns true.
        outputMuted = mute;
        if (nativeWrapper != null) {
            nativeWrapper.setAudioOutputMute(playerId, mute);
        }

        return true;
    }

    /**
     *设置音频增益
     */
    @Override
    public void setAudioGainRatio(float rate) {
        LogUtil.log(FILE_NAME, 0, 40, TAG, "setAudioGainRatio: " + rate);
        // The gain is cached for initParams, which resends it when it is not 1.0, and applied now
        // if an engine exists.
        audioGain = rate;
        if (nativeWrapper != null) {
            nativeWrapper.setAudioVolumeGain(playerId, rate);
        }
    }
    
    /**
     * 播放器引擎设置循环播放
     */
    @Override
    public void setLoopback(boolean loop, long loopStartPosition, long loopEndPosition) {

        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "setLoopback:" + loop + "loopStartPosition:" + loopStartPosition + "loopEndPosition:" + loopEndPosition);
        // Values are cached before the engine call, so initParams can replay them. Any exception
        // from the immediate call is logged.
        this.loopStart = loopStartPosition;
        this.loopEnd = loopEndPosition;
        this.loopEnabled = loop;

        try {
            nativeWrapper.setExtraParameters(playerId,
                    17,
                    loop ? 1 : 0, loopStartPosition, loopEndPosition);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    @Override
    public void setPlayMode(String mode, String value) {
        // Only the mode "offline" has an effect. resetPlayer clears the flag.
        if ("offline".equals(mode)) {
            offlineMode = true;
        }
    }

    /**
     * 获取音频静音状态
     */
    @Override
    public boolean isOutputMute() {
        return outputMuted;
    }

    @Override
    public void setSurface(Object surface) {
    }

    @Override
    public String getStreamDumpInfo() {
        // Stays null without an engine or data. Otherwise the bytes are decoded as UTF-8 and
        // trimmed.
        String dumpInfo = null;

        if (null != this.nativeWrapper) {
            try {
                byte[] dumpInfoData = nativeWrapper.getStreamDumpInfo(playerId);
                if (dumpInfoData != null) {
                    dumpInfo = new String(dumpInfoData, "UTF-8");
                    dumpInfo = dumpInfo.trim();
                    if (!TextUtils.isEmpty(dumpInfo)) {
                        LogUtil.log(FILE_NAME, 0, 40, TAG,
                                "getStreamDumpInfo()=" + dumpInfo);
                    }
                }
            } catch (Throwable e) {
                LogUtil.logException(TAG, e);
            }
        }

        return dumpInfo;
    }

    /**
     * 设置http headers
     */
    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public long getMoovOffset() {
        try {
            // Key 65 is read as a long. Non-positive values and failures both return 0.
            long moovOffset = nativeWrapper.getLongParam(playerId, 65);
            if (moovOffset > 0) {
                return moovOffset;
            }
        } catch (Throwable e) {
            LogUtil.logException(TAG, e);
        }
        return 0;
    }

    @Override
    public void setHeadPhonePlug(boolean setPlugIn) {
        if (nativeWrapper != null) {
            nativeWrapper.setHeadPhonePlug(setPlugIn);
        }
    }

    /**
     * 获取整数参数
     * @return 参数值
     */
    public int getIntParam(int key) {
        // Returns 0 when no engine exists. applyViewSize relies on this for keys 48, 49 and 39.
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "getIntParam: " + key);

        int iValue = 0;

        if (null != nativeWrapper) {
            iValue = nativeWrapper.getIntParam(playerId, key);
        }

        return iValue;
    }

    /**
     * 处理native层回调的事件
     */
    private class EventHandler extends Handler {
        /**
         * Runs on playerThread. Every case maps an engine event id to a listener event code, and
         * the terminal cases also stop and reset the player.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message Handle
         */
        @Override
        public void handleMessage(Message msg) {
            LogUtil.log(FILE_NAME, 0, 40, TAG,
                    "mNativeCallback, id: " + msg.what + ", param1: " + msg.arg1 + ", param2: " + msg.arg2);

            switch (msg.what) {

                // Prepared event: arg1 and arg2 carry the video size. Decode checks decide between
                // notifying event 2 and abandoning this player.
                case 0: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG, "mNativeCallback handle EV_PLAYER_PREPARED, width: " + msg.arg1 + ", height: " + msg.arg2);

                    // The event is accepted only while OPENING, so a late event after a reset or a
                    // duplicate is dropped.
                    if (PLAYER_OPENING != playerState) {
                        LogUtil.log(FILE_NAME, 0, 40, TAG, "mNativeCallback handle EV_PLAYER_PREPARED state error : " + playerState);
                        return;
                    }

                    playerState = PLAYER_PREPARED;
                    videoWidth = msg.arg1;
                    videoHeight = msg.arg2;

                    duration = nativeWrapper.getDuration(playerId);

                    try {
                        // Both checks return 0 only when hardware decoding is ruled out and
                        // checkDecoderSupport finds codec 3 beyond the device's decode level. The
                        // listener then gets the last position, cast to int, and the player is
                        // released.
                        if (checkHardwareDecode() == 0 && checkDecoderSupport() == 0) {

                            if (nativeWrapper.getIntParam(playerId, 9) == 3) {
                                LogUtil.log(FILE_NAME, 0, 10, TAG, "soft and hw not support position: " + lastPosition + "switch h264");

                                notifyEvent(2008, (int) lastPosition, 0, null);

                                //仅释放资源
                                stopPlayer();
                                break;

                            } else {
                                LogUtil.log(FILE_NAME, 0, 10, TAG, "soft and hw not support position: " + lastPosition);

                                notifyEvent(2005, (int) lastPosition, 0, null);

                                //仅释放资源
                                stopPlayer();
                                break;
                            }
                        }

                        // Event 2 is sent only when decoding is possible. Exceptions from the
                        // checks or the listener are swallowed here.
                        notifyEvent(2, 0, 0, null);
                    } catch (Exception e) {
                    }
                }
                break;

                case 1: {

                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");

                    // Ignored if already STOPPED. Otherwise the state is set to STOPPED, event 0
                    // is sent, and the player is reset.
                    if (PLAYER_STOPPED == playerState) {
                        return;
                    }

                    playerState = PLAYER_STOPPED;
                    try {
                        notifyEvent(0, msg.arg1, msg.arg2, null);
                    } catch (Exception e) {
                    }
                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 56: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                    // Unlike the completion case, this runs in any state: the player is stopped,
                    // event 2001 is sent, and the player is reset.
                    playerState = PLAYER_STOPPED;

                    notifyEvent(2001, msg.arg1, msg.arg2, null);

                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 2: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "handle EV_PLAYER_SEEK_COMPLETED");

                    // Seek completion is forwarded as event 1 without any state change.
                    notifyEvent(1, msg.arg1, msg.arg2, null);
                }
                break;

                // The new size is stored and forwarded as event 3. A rotation of 90 or 270 from
                // key 39 swaps the view's dimensions, so 1920x1080 becomes 1080x1920.
                case 3: {
                    videoWidth = msg.arg1;
                    videoHeight = msg.arg2;

                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SIZE_CHANGE" +
                                    ", width: " + videoWidth + ", height: " + videoHeight);

                    notifyEvent(3, videoWidth, videoHeight, null);

                    try {
                        if (null != videoView) {
                            if (null != nativeWrapper) {
                                int degrees = nativeWrapper.getIntParam(playerId, 39);
                                if (degrees == 90 || degrees == 270) {
                                    videoView.setFixedSize(videoHeight, videoWidth);
                                } else {
                                    videoView.setFixedSize(videoWidth, videoHeight);
                                }
                            } else {
                                videoView.setFixedSize(videoWidth, videoHeight);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;

                case 6: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");

                    //仅通知缓存事件,不再停止
                    notifyEvent(21, msg.arg1, msg.arg2, null);

                }
                break;

                case 7: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                    notifyEvent(22, msg.arg1, msg.arg2, null);

                }
                break;

                case 8: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                    // Forwarded as event 26 with no state change.
                    notifyEvent(26, msg.arg1, msg.arg2, null);
                }
                break;

                case 9: {
                    try {
                        // The payload is decoded as UTF-8 and sent as event 27. With a null
                        // payload nothing is sent.
                        if (null != msg.obj) {
                            notifyEvent(27, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.logException(TAG, e);
                    }
                }
                break;

                case 10: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");

                    // Same flow as case 1, but the listener receives event 4.
                    if (PLAYER_STOPPED == playerState) {
                        return;
                    }

                    playerState = PLAYER_STOPPED;
                    notifyEvent(4, msg.arg1, msg.arg2, null);
                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 11: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "handle EV_PLAYER_SWITCH_URL ");
                    // Forwarded as event 28.
                    notifyEvent(28, msg.arg1, msg.arg2, null);
                }
                break;

                case 12: {

                    // Only the first occurrence is forwarded, as event 29.
                    if (!switchNotified) {
                        switchNotified = true;

                        notifyEvent(29, msg.arg1, msg.arg2, null);
                    }
                }
                break;

                case 13: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_FINISH" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    // Cases 13 to 17 map one-to-one onto events 5 to 9, passing both args through.
                    notifyEvent(5, msg.arg1, msg.arg2, null);
                }
                break;

                case 14: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SUB_ERROR" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyEvent(6, msg.arg1, msg.arg2, null);
                }
                break;

                case 15: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SKIP_LOTS_OF_FRAMES" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyEvent(7, msg.arg1, msg.arg2, null);
                }
                break;

                case 16: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_READY_SWITCH_DEF" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyEvent(8, msg.arg1, msg.arg2, null);
                }
                break;

                case 17: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_CHANGED_SWITCH_DEF" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    notifyEvent(9, msg.arg1, msg.arg2, null);
                }
                break;

                case 18: {
                    // Cases 18 to 21 map onto events 30, 31, 32 and 34.
                    notifyEvent(30, msg.arg1, msg.arg2, null);
                }
                break;

                case 19: {
                    notifyEvent(31, msg.arg1, msg.arg2, null);
                }
                break;

                case 20: {
                    notifyEvent(32, msg.arg1, msg.arg2, null);
                }
                break;

                case 21: {
                    notifyEvent(34, msg.arg1, msg.arg2, null);
                }
                break;

                case 30: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_VIDEO_DEC_MODE_CHANGE" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    // arg2 becomes decodeMode, which getDecodeType reads, and is also the only
                    // value sent with event 35.
                    decodeMode = msg.arg2;
                    notifyEvent(35, msg.arg2, 0, null);
                }
                break;

                case 31: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SkipTooManyFramesInTime" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);
                    // Only arg2 is forwarded, as event 36.
                    notifyEvent(36, msg.arg2, 0, null);
                }
                break;

                case 32: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle PLAYER_BASE_INFO_HLS_M3U8_TAG" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);

                    try {
                        if (null != msg.obj) {
                            // The payload is decoded as UTF-8 and sent as event 37; a null payload
                            // is dropped.
                            notifyEvent(37, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        LogUtil.logException(TAG, e);
                    }
                }
                break;

                case 33: {
                    // Forwarded as event 23.
                    notifyEvent(23, msg.arg1, msg.arg2, null);
                }
                break;

                case 50: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");
                    // Runs in any state: the player is stopped, event 2000 is sent, and the player
                    // is reset.
                    playerState = PLAYER_STOPPED;

                    // 未知错误只抛给用户
                    notifyEvent(2000, msg.arg1, msg.arg2, null);

                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 51: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "mNativeCallback handle EV_PLAYER_URL_ERROR ");

                    // Accepted only while OPENING. The state is set to STOPPED before event 2011
                    // and the reset.
                    if (PLAYER_OPENING != playerState) {
                        LogUtil.log(FILE_NAME, 0, 10, TAG, "mNativeCallback handle EV_PLAYER_URL_ERROR state error : " + playerState);
                        return;
                    }

                    playerState = PLAYER_STOPPED;

                    notifyEvent(2011, msg.arg1, msg.arg2, null);

                    //清理资源，必须把资源清理放在Player状态设置之后
                    resetPlayer();
                }
                break;

                case 53: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");

                    // Accepted only while OPENING. The state is set to STOPPED before event 2012
                    // and the reset.
                    if (PLAYER_OPENING != playerState) {
                        LogUtil.log(FILE_NAME, 0, 10, TAG, "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : " + playerState);
                        return;
                    }

                    playerState = PLAYER_STOPPED;

                    notifyEvent(2012, msg.arg1, msg.arg2, null);

                    //清理资源，必须把资源清理放在Player状态设置之后
                    resetPlayer();
                }
                break;

                case 54: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");
                    // Runs in any state: the player is stopped, event 2042 is sent, and the player
                    // is reset.
                    playerState = PLAYER_STOPPED;
                    notifyEvent(2042, msg.arg1, msg.arg2, null);
                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 52: {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");
                    // Runs in any state: the player is stopped, event 2041 is sent, and the player
                    // is reset.
                    playerState = PLAYER_STOPPED;

                    notifyEvent(2041, msg.arg1, msg.arg2, null);
                    //仅释放资源
                    resetPlayer();
                }
                break;

                case 61: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG, "eventHandler buffering timeout.");

                    try {
                        // The engine is stopped directly, without going through stopPlayer's state
                        // check, before event 2060. resetPlayer then sets the state to IDLE.
                        if (nativeWrapper != null) {
                            nativeWrapper.stop(playerId);
                        }

                        notifyEvent(2060, 0, 0, null);
                    } catch (Exception e) {
                        LogUtil.logException(TAG, e);
                    }

                    resetPlayer();

                } break;

                /**
                 * 解码器启动失败
                 */
                case 60: {
                    // The decoder failed to open. Codec 3 reports event 2008, and any other codec
                    // reports 2006. Both carry the position from arg1 and reset without an engine
                    // stop.
                    if (nativeWrapper.getIntParam(playerId, 9) == 3) {
                        LogUtil.log(FILE_NAME, 0, 10, TAG, "eventHandler EV_PLAYER_DECODER_HEVC_FAIL_OPEN, switch player, position: " + msg.arg1);

                        notifyEvent(2008, msg.arg1, 0, null);

                        resetPlayer();

                    } else {
                        LogUtil.log(FILE_NAME, 0, 10, TAG, "eventHandler EV_PLAYER_DECODER_FAIL_OPEN, switch player, position: " + msg.arg1);

                        notifyEvent(2006, msg.arg1, 0, null);

                        resetPlayer();

                    }

                } break;

                case 62: {
                    LogUtil.log(FILE_NAME, 0, 40, TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_SYS_CLOCK_BIG_JUMP" +
                                    " param1:" + msg.arg1 + ",param2:" + msg.arg2);

                    try {
                        if (null != msg.obj) {
                            // The payload is decoded as UTF-8 and sent as event 2061; a null
                            // payload is dropped.
                            notifyEvent(2061, msg.arg1, msg.arg2, new String((byte[]) msg.obj, "UTF-8"));
                        }
                    } catch (Exception e) {
                        LogUtil.logException(TAG, e);
                    }
                }
                break;

                default:
                    // Unknown ids are only logged.
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "mNativeCallback handle unknow msg: " + msg.what);
                    break;

            }
        }
    };

    /**
     * check hardware decode supported
     * @return 1 supported, other not sup
     */
    private int checkHardwareDecode() {
        //system >= 4.1(api_level 16)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                hwDecodeDisabled || !MediaPlayerConfig.PlayerConfig.is_use_mediacodec) {
            // Returns 1 only if every gate passes. These gates are API 16 or later, hardware
            // decoding not disabled, the config flag on, the checker allowing and not blocking it,
            // enough pixels, codec capability, the model rule and a non-null view. Any failure
            // returns 0.
            return 0;
        }

        try {
            // An exception from the ability checker is ignored and the remaining checks still run.
            if (!DecodeAbilityChecker.isHwDecodeEnabled(context)) {
                return 0;
            }

            if (DecodeAbilityChecker.isHwDecodeBlocked(context)) {
                return 0;
            }
        } catch (Throwable e) {
        }

        // 分辨率过小不使用硬解
        if (videoWidth * videoHeight < 320 * 240) {
            // Below 76800 pixels hardware decoding is refused. 320x180 (57600) fails, while
            // 320x240 passes exactly.
            return 0;
        }

        int codecId = nativeWrapper.getIntParam(playerId, 9);

        String mime = null;

        // Codec 1 maps to AVC and codec 3 to HEVC. Any other id leaves mime null, which skips the
        // capability and model checks.
        switch (codecId) {
            case 1: {
                mime = "video/avc";
            } break;
            case 3: {
                mime = "video/hevc";
            } break;
        }

        if (!TextUtils.isEmpty(mime)
                && !MediaCodecCapability.isSupported(mime, true, videoWidth, videoHeight)) {
            LogUtil.log(FILE_NAME, 0, 20, TAG,
                    "This device is not support " + mime + " " + videoWidth + "x" + videoHeight + " !");

            return 0;
        }

        try {
            if (!TextUtils.isEmpty(mime) && mime.equals("video/hevc")
                    && null != videoView
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && videoView.getCurrentDisplayView() instanceof TextureView) {
                String deviceName = Build.MODEL;


                if (!TextUtils.isEmpty(deviceName)) {

                    // One specific device model is refused for HEVC when the display is a
                    // TextureView.
                    if ("PRO 7 Plus".equals(deviceName)) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
        }

        if (null == videoView) {
            LogUtil.log(FILE_NAME, 0, 20, TAG,
                    "This device is not support view is null");
            return 0;
        }

        return 1;
    }

    /**
     * Returns 0 only for codec 3 in online mode when the device's maximum decode level is below
     * the level needed for the current size. One specific model, exceptions and every other case
     * return 2.
     */
    private int checkDecoderSupport() {
        try {
            int codecId = nativeWrapper.getIntParam(playerId, 9);

            if (codecId == 3) {

                if (!offlineMode) {
                    if (!TextUtils.isEmpty(Build.MODEL)
                            && "PRO 7 Plus".equals(Build.MODEL)) {
                        return 2;
                    }

                    if (DeviceUtils.getMaxDecodeLevel() < DeviceUtils.getDecodeLevel(videoWidth, videoHeight)) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
        }

        return 2;
    }

    /**
     * 初始化解码器
     * @return true success
     *         false failed
     */
    public boolean initDecoder() {
        //设置surface
        if (null != videoView) {
            // The surface is handed over first, even if obtainSurface returns null. With
            // renderMode above 0 the method stops there and returns false. Otherwise it sends the
            // decode keys and returns true.
            LogUtil.log(FILE_NAME, 0, 40, TAG,
                    "initDecoder view is not null ");

            Surface renderSurface = obtainSurface(videoView);

            //设置surface
            nativeWrapper.setVideoSurface(playerId, renderSurface);
        }

        if (renderMode > 0) {
            return false;
        }

        //可以渲染, 开始解码
        nativeWrapper.setExtraParameters(playerId,
                54,
                2, 0, 0);

        // Key 55 gets 8 when the config asks for MediaCodec audio or the audio codec (key 10) is
        // 103 or 104. Otherwise it gets 7.
        if (MediaPlayerConfig.PlayerConfig.player_audio_decode_mode.equals("mediacodec")) {
            nativeWrapper.setExtraParameters(playerId,
                    55,
                    8, 0, 0);
        } else {
            int audioCodecId = (null != nativeWrapper) ? nativeWrapper.getIntParam(playerId, 10) : 0;
            if (audioCodecId == 103 || audioCodecId == 104) {
                nativeWrapper.setExtraParameters(playerId,
                        55,
                        8, 0, 0);
            } else {
                nativeWrapper.setExtraParameters(playerId,
                        55,
                        7, 0, 0);
            }
        }

        nativeWrapper.setExtraParameters(playerId,
                12,
                0, 0, 0);

        int hwDecodeCheckRes = 0;
        int decoderSupportRes;
        int apiLevel = 0;

        //hw decode support check
        try {
            apiLevel = Build.VERSION.SDK_INT;
            hwDecodeCheckRes = checkHardwareDecode();
            // If a check throws, decoderSupportRes falls back to 0. hwDecodeCheckRes keeps 0
            // unless the hardware check finished before the exception.
            decoderSupportRes = checkDecoderSupport();
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 10, TAG,
                    "get API_level failed !!" + e.toString());
            decoderSupportRes = 0;
        }

        // The API level, decoder-support result and hardware-check result go to keys 58, 61 and
        // 60.
        nativeWrapper.setExtraParameters(playerId,
                58,
                apiLevel, 0, 0);

        nativeWrapper.setExtraParameters(playerId,
                61,
                decoderSupportRes, 0, 0);

        nativeWrapper.setExtraParameters(playerId,
                60,
                hwDecodeCheckRes, 0, 0);

        if (MediaPlayerConfig.PlayerConfig.mediacodec_set_input_buffer_size ||
                (!TextUtils.isEmpty(Build.MODEL) &&
                        Build.MODEL.equals("vivo X5L"))) {
            // Key 59 receives the pixel count, for example 921600 for 1280x720, when the config
            // flag is set or on one specific model.
            nativeWrapper.setExtraParameters(playerId,
                    59, videoWidth * videoHeight, 0, 0);
        }

        return true;
    }

    /**
     * 设置显示比例和视频大小
     */
    private void applyViewSize(IVideoViewBase view) {
        // A display ratio from keys 48 and 49 is applied only when both are non-zero.
        if (null != view) {
            int radioW = getIntParam(48);
            int radioH = getIntParam(49);
            if (radioW != 0 && radioH != 0) {
                view.setRadio(radioW, radioH);
            }
        }

        if (null != view) {
            // On API 23 and later the size is swapped for a 90 or 270 rotation. Earlier versions
            // hand the rotation to the view and keep the unswapped size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int rotationDegree = getIntParam(39);
                if (rotationDegree == 90 ||
                        rotationDegree == 270) {
                    view.setFixedSize(videoHeight, videoWidth);
                } else {
                    view.setFixedSize(videoWidth, videoHeight);
                }
            } else {
                int rotationDegree = getIntParam(39);
                if (rotationDegree > 0) {
                    //低版本，由view处理旋转角度
                    view.setDegree(rotationDegree);
                }
                view.setFixedSize(videoWidth, videoHeight);
            }
        }
    }

    /**
     * Picks the view's display first, then converts its render object. A SurfaceHolder gives its
     * surface, and a SurfaceTexture above ICE_CREAM_SANDWICH is wrapped in a new Surface. A
     * Surface is used as is, and anything else or any exception gives null.
     */
    private Surface obtainSurface(IVideoViewBase videoView) {
        Surface videoSurface = null;
        try {
            videoView.chooseDisplayView();
            Object renderObject = videoView.getRenderObject();
            if (renderObject != null && renderObject instanceof SurfaceHolder) {
                videoSurface = ((SurfaceHolder) renderObject).getSurface();
            } else if (renderObject != null && renderObject instanceof SurfaceTexture && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                videoSurface = new Surface(((SurfaceTexture) renderObject));
            } else if (renderObject != null && renderObject instanceof Surface) {
                videoSurface = (Surface) renderObject;
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        return videoSurface;
    }

    /**
     * The field is replaced even when dispView is null. An invalid surface is only logged and
     * still handed to the engine.
     */
    private void updateVideoView(IVideoViewBase dispView) {
        LogUtil.log(FILE_NAME, 0, 40, TAG,
                "updateVideoView, dispView is null: " + (dispView == null) + ", mState:" + playerState);

        videoView = dispView;

        //获取surface
        Surface surface = null;

        try {
            if (null != videoView) {
                surface = obtainSurface(videoView);

                LogUtil.log(FILE_NAME, 0, 40, TAG,
                        "About to change display view!! surface is null:" + (surface == null));
                if (surface != null && !surface.isValid()) {
                    LogUtil.log(FILE_NAME, 0, 10, TAG,
                            "mVideoSurface is invalid");
                }
            }

        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            return;
        }

        // A missing view or surface detaches the engine from display by passing null.
        if (surface == null || dispView == null) {
            nativeWrapper.setVideoSurface(playerId, null);
        } else {
            nativeWrapper.setVideoSurface(playerId, surface);
        }
    }
    
    @Override
    public void setExtraLongParam(long param) {
    }
    
}
