/*
 * Decodes a video, given either a direct URL or a video id, and passes its decoded frames to
 * registered listeners, driven by a state machine kept in one AtomicInteger (0 idle through 7
 * released). A video-id capture first asks a download proxy for play info; the proxy callbacks
 * post the result to a pooled work thread, which builds the play URL and opens a software player,
 * while a URL capture opens the player at once. Player events, play-info results and queued stop
 * or release requests all pass through WorkHandler.handleMessage, which advances the state and
 * calls the matching listener list. A capture may only begin in state 0, and it starts by itself
 * when no prepared listener is registered. Completion, stop and parameter or play-info errors call
 * resetState, which tears down the player, request and work thread and returns to state 0; release
 * moves to state 7 and clears every listener.
 */
package com.tencent.qqlive.mediaplayer.capture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IVideoFrameCapture;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoCallback;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoListener;
import com.tencent.qqlive.mediaplayer.logic.PlayManagerFactory;
import com.tencent.qqlive.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.mediaplayer.logic.ValueFormatter;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.player.PlayerListenerAdapter;
import com.tencent.qqlive.mediaplayer.utils.CommonUtils;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.HandlerThreadPool;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Public calls act on the caller's thread, while player events and play-info results are handled
 * on the work thread, so the state is read and written from both sides and is held in an
 * AtomicInteger.
 */
public class VideoFrameCapture implements TVK_IVideoFrameCapture {
    /**
     * Each listener list is an ArrayList guarded by synchronizing on the list itself when adding,
     * notifying and clearing.
     */
    private List<OnCaptureBufferedListener> bufferedListeners;
    private List<OnCaptureCompletionListener> completionListeners;
    private Context context;
    private List<OnCaptureErrorListener> errorListeners;
    /**
     * Maps capture error codes 1 to 5 to the names handed to error listeners; notifyError looks
     * the name up here, so a code with no entry reaches listeners with a null name.
     */
    private Map<Integer, String> errorNames;
    private List<OnCaptureFrameOutListener> frameOutListeners;
    private ValueFormatter formatter;
    /**
     * Current capture state, one of the eight keys of stateNames; it starts at 0 and changes only
     * through setState.
     */
    private AtomicInteger state = new AtomicInteger(0);
    /**
     * Created for each capture by createPlayer and set back to null by resetState, so a null
     * player means no player is open.
     */
    private IPlayerBase player;
    /**
     * Receives the player's callbacks: events go on to the work thread, while frames are delivered
     * directly on whichever thread calls onVideoFrameOut.
     */
    private IPlayerBase.PlayerListener playerListener
            = new PlayerListenerAdapter() {
        // Passes each player event, its two integer arguments and its object to
        // CommonUtils.sendMessage for the work handler; once resetState or release has cleared the
        // handler, events are dropped.
        @Override
        public void onEvent(int paramInt1, int paramInt2, int paramInt3, Object paramObject) {
            if (VideoFrameCapture.this.workHandler != null)
                CommonUtils.sendMessage(VideoFrameCapture.this.workHandler,
                        paramInt1, paramInt2, paramInt3, paramObject);
        }

        // Hands a decoded frame to every frame-out listener, but only in state 5 (running), so
        // frames arriving while preparing, after completion or after a reset are discarded.
        @Override
        public void onVideoFrameOut(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, long paramLong) {
            if (VideoFrameCapture.this.state.get() != 5)
                return;
            // The player's timestamp is divided by 1000 before it is passed on, so 2,500,000
            // becomes 2500; integer division drops any remainder below 1000.
            long l = paramLong / 1000L;
            // The list lock is held for the whole delivery, so a listener added from another
            // thread waits until every current listener has seen this frame.
            synchronized (VideoFrameCapture.this.frameOutListeners) {
                Iterator<TVK_IVideoFrameCapture.OnCaptureFrameOutListener> localIterator = VideoFrameCapture.this.frameOutListeners.iterator();
                while (true) {
                    if (!localIterator.hasNext())
                        return;
                    TVK_IVideoFrameCapture.OnCaptureFrameOutListener localOnCaptureFrameOutListener = localIterator.next();
                    // The fifth argument given to listeners is always 0, whatever the player
                    // reported.
                    localOnCaptureFrameOutListener.onVideoFrame(paramArrayOfByte, paramInt1, paramInt2, paramInt3, 0, l);
                }
            }
        }
    };
    /**
     * Whether this list is empty decides, in handlePrepared, if the capture starts by itself or
     * waits for a prepared listener to call start.
     */
    private List<OnCapturePreparedListener> preparedListeners;
    /**
     * Receives the download proxy's play-info answer for a video-id capture and posts it to the
     * work thread as message 900004 (data) or 900005 (error).
     */
    private PlayInfoListener playInfoListener = new PlayInfoListener() {
        @Override
        public void onPlayInfoData(int param, VideoInfo paramVideoInfo) {
            // Answers that arrive outside state 1 are logged and dropped; handlePlayInfoData
            // checks the state again on the work thread because it can change before the message
            // is handled.
            if (VideoFrameCapture.this.state.get() != 1) {
                LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "onPlayInfoData , state error :" + VideoFrameCapture.this.stateNames.get(Integer.valueOf(VideoFrameCapture.this.state.get())));
                return;
            }
            WorkHandler localHandler = VideoFrameCapture.this.workHandler;
            if (localHandler == null) {
                LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "onPlayInfoData , work handler is null .");
                return;
            }
            // arg1 carries the play id, so the handler can match the answer against the request it
            // belongs to.
            Message localMessage = localHandler.obtainMessage(900004);
            localMessage.arg1 = param;
            localMessage.obj = paramVideoInfo;
            localHandler.sendMessage(localMessage);
        }

        // Runs the same checks as onPlayInfoData; arg2 carries the proxy's error code and obj its
        // extra data, and all of them reach handlePlayInfoError unchanged.
        @Override
        public void onPlayInfoError(int param, int paramInt, Object paramObject) {
            if (VideoFrameCapture.this.state.get() != 1) {
                LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "onPlayInfoError , state error :" + VideoFrameCapture.this.stateNames.get(Integer.valueOf(VideoFrameCapture.this.state.get())));
                return;
            }
            WorkHandler localHandler = VideoFrameCapture.this.workHandler;
            if (localHandler == null) {
                LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "onPlayInfoData , work handler is null .");
                return;
            }
            Message localMessage = localHandler.obtainMessage(900005);
            localMessage.arg1 = param;
            localMessage.arg2 = paramInt;
            localMessage.obj = paramObject;
            localHandler.sendMessage(localMessage);
        }
    };
    private List<OnCaptureSeekCompleteListener> seekCompleteListeners;
    /**
     * Names for the state codes, used only to make log lines readable.
     */
    private Map<Integer, String> stateNames;
    /**
     * Handler on the pooled work thread; while it exists, stop and release are queued to it, and
     * while it is null they run on the caller's thread.
     */
    private WorkHandler workHandler;
    /**
     * Thread lent by HandlerThreadPool; releaseWorkHandler hands it back to the pool.
     */
    private HandlerThread workThread;
    /**
     * Parameters of the capture in progress; it is null outside a capture, which the handlers use
     * to detect that stop or release has already run.
     */
    private RequestParam request;

    /**
     * Builds the lookup tables and empty listener lists and leaves the capture in state 0, ready
     * for one capture call.
     */
    public VideoFrameCapture() {
        super();
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Create VideoFrameCapture .");
        this.formatter = new ValueFormatter();
        // 状态机初始化
        this.stateNames = new HashMap(7);
        this.stateNames.put(Integer.valueOf(0), "IDEL");
        this.stateNames.put(Integer.valueOf(1), "CGIING");
        this.stateNames.put(Integer.valueOf(2), "CGIED");
        this.stateNames.put(Integer.valueOf(3), "PREPARING");
        this.stateNames.put(Integer.valueOf(4), "PREPARED");
        this.stateNames.put(Integer.valueOf(5), "RUNNING");
        this.stateNames.put(Integer.valueOf(6), "COMPLETE");
        this.stateNames.put(Integer.valueOf(7), "RELEASED");
        // 异常初始化
        this.errorNames = new HashMap();
        this.errorNames.put(Integer.valueOf(1), "CAPTURE_UNSUPPORT_ERROR");
        this.errorNames.put(Integer.valueOf(2), "CAPTURE_PARAM_ERROR");
        this.errorNames.put(Integer.valueOf(3), "CAPTURE_STATE_ERROR");
        this.errorNames.put(Integer.valueOf(4), "CAPTURE_CGI_ERROR");
        this.errorNames.put(Integer.valueOf(5), "CAPTURE_PLAYER_ERROR");
        // 初始化帧、准备好listener,错误，缓存，跳转结束，完成状态监测
        this.frameOutListeners = new ArrayList();
        this.preparedListeners = new ArrayList();
        this.errorListeners = new ArrayList();
        this.bufferedListeners = new ArrayList();
        this.seekCompleteListeners = new ArrayList();
        this.completionListeners = new ArrayList();
        // The field already holds 0, so this call only logs a change from IDEL to IDEL.
        setState(0);
    }

    /**
     * Passes buffering events on only while running: code 21 reaches start-of-buffering listeners,
     * 22 end-of-buffering listeners, and any other code is ignored.
     */
    private void handleBuffering(int paramInt) {
        if (this.state.get() != 5) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleBuffering, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (paramInt == 21) {
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handleStartBuffering");
            notifyStartBuffering();
            return;
        }
        if (paramInt == 22) {
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handleEndOfBuffering");
            notifyEndOfBuffering();
            return;
        }
    }

    /**
     * Called when the player finishes; it is accepted in any state except 0, 6 and 7, so a second
     * completion event arriving after the reset is ignored.
     */
    private void handleComplete() {
        if ((this.state.get() == 0) || (this.state.get() == 6) || (this.state.get() == 7)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleComplete, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handle complete .");
        // State 6 is set before resetState, which accepts 6 and ends in state 0; a run in state 5
        // therefore goes 5, 6, 0, and completion listeners are called with the capture already
        // idle and able to begin a new capture.
        setState(6);
        resetState();
        notifyCompletion();
    }

    /**
     * Decides by error code whether the capture is torn down before listeners hear of the error.
     */
    private void handleError(int paramInt) {
        LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handleOnError, error : " + (String) this.errorNames.get(Integer.valueOf(paramInt)));
        // Code 2 resets a capture in progress; because both capture calls report bad arguments
        // with this code, a bad call made while a capture is running also ends that capture.
        if (paramInt == 2) {
            if ((this.state.get() == 0) || (this.state.get() == 6) || (this.state.get() == 7)) {
                LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handlePlayerError, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
                notifyError(paramInt);
                return;
            }
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handlePlayerError , current mMgrState: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            resetState();
            notifyError(paramInt);
            return;
        }
        // Code 4 (play-info failure) always goes through resetState, which itself does nothing in
        // state 0 or 7.
        if (paramInt == 4) {
            resetState();
            notifyError(paramInt);
            return;
        }
        // Codes 1, 3 and 5 only notify listeners and leave the state and player as they were.
        notifyError(paramInt);
    }

    /**
     * Work-thread step after the proxy answers: checks that the answer belongs to the current
     * request, builds the MP4 play URL and opens a new player on it.
     */
    private void handlePlayInfoData(int paramInt, VideoInfo paramVideoInfo) {

        if (this.state.get() != 1) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handleOnPlayInfoData , error state :" + this.stateNames.get(Integer.valueOf(this.state.get())) + ", do nothing !");
            return;
        }
        if (this.request == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handleOnPlayInfoData , request param is null now , maybe stop called or release called .");
            return;
        }
        // An answer for an older request, whose play id differs from the one stored by
        // captureVideoByVid, is ignored.
        if (this.request.getPlayId() != paramInt) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handleOnPlayInfoData , CGI ID not equal , requestId:" + this.request.getPlayId() + ",returnId:" + paramInt);
            return;
        }
        // Missing data is treated as play-info error 10005, which ends in handleError(4) and a
        // reset.
        if (paramVideoInfo == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleOnPlayInfoData , data is null , notify error .");
            handlePlayInfoError(paramInt, 10005, "");
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "process info data, state: " + this.stateNames.get(Integer.valueOf(this.state.get())) + " playId: " + paramInt + ", data is null : " + (paramVideoInfo == null));
        // State 2 is set before the URL is built so that handlePlayInfoError, which accepts states
        // 1 and 2, can still report an empty URL further down.
        setState(2);
        if (this.state.get() != 2) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "captureWithGetRet error state: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.request == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "captureWithGetRet , request param is null now , maybe stop called or release called .");
            return;
        }
        // The checks after setState(2) return without notifying any listener, leaving the state at
        // 2.
        if (this.request.getDownloadProxy() == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "captureWithGetRet , download proxy is null now , may be reset by stop or release called .");
            return;
        }
        String str1 = this.request.getDownloadProxy().buildPlayURLMP4(this.request.getPlayId(), false);
        // Backup URLs from the proxy are handed to the player together with the main URL.
        String[] arrayOfString = this.request.getDownloadProxy().buildPlayURLMP4Back(this.request.getPlayId());
        // The video format is used only in the log line.
        int i = PlayerUtils.getVideoFormat(paramVideoInfo);
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "captureWithGetRet, Open PlayerCore finally...| format=" + this.formatter.format(2, i) + " | definition :" + paramVideoInfo.getCurDefinition().getmDefnName() + " | startPos=" + this.request.getStartPos() + " | ishevc=" + paramVideoInfo.isHevc() + " | url=" + str1);
        if (TextUtils.isEmpty(str1)) {
            paramInt = this.request.getPlayId();
            handlePlayInfoError(paramInt, 10005, "");
            return;
        }
        setState(3);
        // A player that cannot be created is reported as code 1, which notifies without resetting,
        // so the state stays at 3.
        if (!createPlayer()) {
            handleError(1);
            return;
        }
        try {
            this.player.openPlayerByUrl(str1, arrayOfString, this.request.getStartPos(), 0L);
            return;
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid ,open error: " + localException.toString());
            handleError(5);
        }
    }

    /**
     * Reports a play-info failure as capture error 4, but only for the current request and only in
     * state 1 or 2.
     */
    private void handlePlayInfoError(int paramInt1, int paramInt2, Object paramObject) {
        LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleOnPlayInfoError (playId:" + paramInt1 + ", errorCode:-" + paramInt2 + "-" + this.formatter.format(5, paramInt2) + ")");
        // State 2 is accepted because handlePlayInfoData calls here after moving to state 2 when
        // the URL comes back empty.
        if ((this.state.get() != 1) && (this.state.get() != 2)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleOnPlayInfoError , error state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.request == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleOnPlayInfoError , request params is null ,may be stop or release called .");
            return;
        }
        if (this.request.getPlayId() != paramInt1) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handleOnPlayInfoError , CGI ID not equal , requestId:" + this.request.getPlayId() + ",returnId:" + paramInt1);
            return;
        }
        // The proxy's own error code is only logged; listeners receive code 4.
        handleError(4);
    }

    /**
     * Player prepared: moves from state 3 to 4, then either starts at once or leaves the decision
     * to the prepared listeners.
     */
    private void handlePrepared() {
        if (this.state.get() != 3) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handlePrepared, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handle prepared .");
        setState(4);
        synchronized (this.preparedListeners) {
            // With no prepared listener, start runs here, still holding this list's lock, and
            // moves the state on to 5; otherwise a listener has to call start, or the capture
            // waits in state 4.
            if (this.preparedListeners.isEmpty()) {
                LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handlePrepared, have no prepared listener , start directly . ");
                start();
            } else {
                notifyPrepared();
            }
        }
    }

    /**
     * Work-thread side of release, with the same steps release runs directly when no work handler
     * exists.
     */
    private void handleRelease() {
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handleRelease");
        resetState();
        setState(7);
        clearListeners();
        // Needed when the state was already 0, where resetState returns early without releasing
        // the work thread; otherwise both fields are already null and this only logs.
        releaseWorkHandler();
        this.context = null;
        this.formatter = null;
    }

    /**
     * Seek completion is passed on only in states 4 and 5, the same states in which doSeek issues
     * a seek.
     */
    private void handleSeekComplete() {
        if ((this.state.get() != 4) && (this.state.get() != 5)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handleSeekComplete, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        notifySeekComplete();
    }

    /**
     * Work-thread side of stop for states other than 0, 6 and 7: stops the player and then resets,
     * even when stop throws.
     */
    private void handleStop() {
        if ((this.state.get() == 0) || (this.state.get() == 6) || (this.state.get() == 7)) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handle stop, error state: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.player == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "handle stop, mediaPlayer is null !!");
            resetState();
        } else {
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "handle stop , current state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
            try {
                //这个地方调用了stop
                this.player.stop();
            } catch (Exception localException) {
                LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "handle stop, exception happened :" + localException.toString());
            } finally {
                // resetState calls player.stop once more before dropping the player, logging any
                // exception.
                resetState();
            }
        }
    }

    /**
     * Empties every listener list, each under its own lock, so later notifications reach no one.
     */
    private void clearListeners() {
        synchronized (this.completionListeners) {
            this.completionListeners.clear();
        }
        synchronized (this.frameOutListeners) {
            this.frameOutListeners.clear();
        }
        synchronized (this.preparedListeners) {
            this.preparedListeners.clear();
        }
        synchronized (this.seekCompleteListeners) {
            this.seekCompleteListeners.clear();
        }
        synchronized (this.bufferedListeners) {
            this.bufferedListeners.clear();
        }
        synchronized (this.errorListeners) {
            this.errorListeners.clear();
        }
    }

    /**
     * Calls each completion listener while holding the list lock; a listener that adds a new
     * completion listener from inside its callback changes the list during iteration, and the
     * ArrayList iterator then throws ConcurrentModificationException. The other notify methods
     * behave the same way.
     */
    private void notifyCompletion() {
        synchronized (this.completionListeners) {
            Iterator<OnCaptureCompletionListener> localIterator = this.completionListeners.iterator();
            while (localIterator.hasNext()) {
                localIterator.next().onCaptureCompletion(this);
            }
        }
    }

    /**
     * Calls onEndOfBuffering on each buffered listener in the order they were added.
     */
    private void notifyEndOfBuffering() {
        synchronized (this.bufferedListeners) {
            Iterator<OnCaptureBufferedListener> localIterator = this.bufferedListeners.iterator();
            while (localIterator.hasNext())
                localIterator.next().onEndOfBuffering(this);
        }
    }

    /**
     * Passes the code and its name from errorNames to each error listener; with no listener
     * registered the error is only logged by handleError.
     */
    private void notifyError(int paramInt) {
        synchronized (this.errorListeners) {
            Iterator<OnCaptureErrorListener> localIterator = this.errorListeners.iterator();
            while (localIterator.hasNext()) {
                localIterator.next().onError(this, paramInt, this.errorNames.get(Integer.valueOf(paramInt)));
            }
        }
    }

    /**
     * Called by handlePrepared only when this list is not empty.
     */
    private void notifyPrepared() {
        synchronized (this.preparedListeners) {
            Iterator<OnCapturePreparedListener> localIterator = this.preparedListeners.iterator();
            while (localIterator.hasNext())
                localIterator.next().onCapturePrepared(this);
        }
    }

    /**
     * Called only from handleSeekComplete, after its state check.
     */
    private void notifySeekComplete() {
        synchronized (this.seekCompleteListeners) {
            Iterator<OnCaptureSeekCompleteListener> localIterator = this.seekCompleteListeners.iterator();
            while (localIterator.hasNext())
                localIterator.next().onCaptureSeekComplete(this);
        }
    }

    /**
     * Handles the first listener apart from the rest, but every listener still receives
     * onStartBuffering once, in order; an empty list returns at once.
     */
    private void notifyStartBuffering() {
        synchronized (this.bufferedListeners) {
            Iterator<OnCaptureBufferedListener> localIterator = this.bufferedListeners.iterator();
            if (!localIterator.hasNext()) {
                return;
            }
            OnCaptureBufferedListener local9 = localIterator.next();
            local9.onStartBuffering(this);
            while (localIterator.hasNext())
                localIterator.next().onStartBuffering(this);
        }
    }

    /**
     * Swaps in the new state and logs the old and new names; no check is made that the change is
     * allowed, so callers test the state before calling.
     */
    private void setState(int paramInt) {

        if (this.state == null) {
            this.state = new AtomicInteger(paramInt);
        }
        int i = this.state.getAndSet(paramInt);

        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Set video capture state " + this.stateNames.get(Integer.valueOf(i)) + " | ----> | " + this.stateNames.get(Integer.valueOf(this.state.get())));
    }

    /**
     * Creates the self player with this class's listener and applies the decoding and network
     * settings from MediaPlayerConfig; it returns false only when the factory throws, and
     * exceptions from the setters are not caught here.
     */
    private boolean createPlayer() {
        try {
            this.player = PlayerFactory.createSelfPlayer(this.context, this.playerListener, null);
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "create soft self player fail, notify error !");
            return false;
        }
        // frames out as RGB (render mode 1), decoded in software; the self player is the only type
        this.player.setRenderMode(1);
        this.player.setHwDecodeDisabled(true);
        this.player.setExtraParam(56, 1);
        // Timeouts and buffering times from the config are multiplied by 1000 before they reach
        // the player, so a max_play_timeout of 30 is passed as 30000.
        this.player.setExtraParam(45, 1000 * MediaPlayerConfig.PlayerConfig.max_play_timeout, MediaPlayerConfig.PlayerConfig.max_retry_times, 0L);
        this.player.setExtraParam(1, 0, 1000 * MediaPlayerConfig.PlayerConfig.min_buffering_time, 0L);
        this.player.setExtraParam(2, 0, 1000 * MediaPlayerConfig.PlayerConfig.max_buffering_time, 0L);
        this.player.setExtraParam(6, MediaPlayerConfig.PlayerConfig.primary_url_retry_times);
        this.player.setExtraParam(7, MediaPlayerConfig.PlayerConfig.bak_url_retry_times);
        this.player.setExtraParam(8, MediaPlayerConfig.PlayerConfig.max_retry_times_once);
        // The optional settings are sent only when positive or switched on, so otherwise the
        // player keeps its own defaults.
        if (MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking > 0) {
            this.player.setExtraParam(21, MediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking);
        }
        if (MediaPlayerConfig.PlayerConfig.hls_keep_alive) {
            this.player.setExtraParam(31, 1);
        }
        if (MediaPlayerConfig.PlayerConfig.is_calculate_sample_diff) {
            this.player.setExtraParam(40, 1);
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "create soft player success , set all params complete .");
        return true;
    }

    /**
     * Takes a fresh thread from the pool for each capture, first handing back any previous one.
     */
    private void createWorkHandler() {
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "create new work handler , first release it");
        releaseWorkHandler();
        this.workThread = HandlerThreadPool.getInstance().obtain("TVK_VideoFrameCapture");
        try {
            // If creating the handler throws, the failure is swallowed and workHandler stays null;
            // stop and release then run on the caller's thread, and player events and play-info
            // answers are dropped.
            this.workHandler = new WorkHandler(this.workThread.getLooper()) ;
        } catch (Exception localException) {
        }
    }

    /**
     * Removes queued messages, hands the thread and handler back to HandlerThreadPool and clears
     * both fields; when both are already null it only logs.
     */
    private void releaseWorkHandler() {
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "release work handler");
        if (this.workHandler != null) {
            this.workHandler.removeCallbacksAndMessages(null);
        }
        if (this.workThread != null) {
            HandlerThreadPool.getInstance().recycle(this.workThread, this.workHandler);
        }
        this.workThread = null;
        this.workHandler = null;
    }

    /**
     * Tears down the capture in progress and returns to state 0; it is ignored in states 0 and 7,
     * so it never undoes a release and repeated calls do nothing.
     */
    private void resetState() {
        if ((this.state.get() == 0) || (this.state.get() == 7)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "Reset, state error  : " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Reset |  state :" + this.stateNames.get(Integer.valueOf(this.state.get())) + " | player stop | request params released .");
        // A failing player stop is logged and the player is dropped anyway.
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception localException) {
                LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "Reset , exception happened : " + localException.toString());
            }
            this.player = null;
        }
        // release2 stops the proxy's play for the stored play id and detaches its listener before
        // the request is dropped.
        if (this.request != null) {
            this.request.release2();
            this.request = null;
        }
        // When this runs inside a work-thread message, it removes that thread's remaining queued
        // messages, so events queued behind a completion or error are never handled.
        releaseWorkHandler();
        setState(0);
    }

    /**
     * Rejects a null context, an empty URL, a negative start position, or a capture with no
     * frame-out listener; captureVideoByUrl turns every rejection into error 2.
     */
    private boolean checkUrlParams(Context paramContext, String paramString, long paramLong) {
        if (paramContext == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , context can't be null !");
            return false;
        }
        if (TextUtils.isEmpty(paramString)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , url can't be null !");
            return false;
        }
        if (paramLong < 0L) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url, start position can't less than 0L !");
            return false;
        }
        synchronized (this.frameOutListeners) {
            if (this.frameOutListeners.isEmpty()) {
                LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , must set a onCaptureFrameOutListener !");
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules for a video-id capture, plus a non-empty vid and a play type of 2 or 3; user info
     * and definition are not checked, because RequestParam supplies defaults for them.
     */
    private boolean checkVidParams(Context paramContext, TVK_UserInfo paramTVK_UserInfo, TVK_PlayerVideoInfo paramTVK_PlayerVideoInfo, String paramString, long paramLong) {
        if (paramContext == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid , context can't be null !");
            return false;
        }
        if (paramTVK_PlayerVideoInfo == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid , videoInfo can't be null !");
            return false;
        }
        if (TextUtils.isEmpty(paramTVK_PlayerVideoInfo.getVid())) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid, vid can't be null !");
            return false;
        }
        // Play types other than 2 and 3 are refused here.
        if ((paramTVK_PlayerVideoInfo.getPlayType() != 2) && (paramTVK_PlayerVideoInfo.getPlayType() != 3)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid, only support player_type_online_vod !");
            return false;
        }
        if (paramLong < 0L) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid, start position can't less than 0L !");
            return false;
        }
        synchronized (this.frameOutListeners) {
            if (this.frameOutListeners.isEmpty()) {
                LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid , must set a onCaptureFrameOutListener !");
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a capture straight from a URL: arguments, device support and the idle state are
     * checked in that order, then the player opens at once in state 3 with no play-info step.
     */
    @Override
    public void captureVideoByUrl(Context paramContext, String paramString, long paramLong) {
        if (!checkUrlParams(paramContext, paramString, paramLong)) {
            handleError(2);
            return;
        }
        if (!PlayerUtils.isDeviceSupported(paramContext)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , device unsupported !");
            handleError(1);
            return;
        }
        // Because the argument check comes first, a call with good arguments during a running
        // capture reaches this point and gets error 3, which leaves that capture running.
        if (this.state.get() != 0) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , state error , state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
            handleError(3);
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "capture by url | url :" + paramString + " | start position : " + paramLong);
        createWorkHandler();
        // The context is stored as given here, whereas captureVideoByVid stores the application
        // context.
        this.context = paramContext;
        this.request = new RequestParam(paramString, paramLong);
        // Moving to state 3 before the player exists lets handlePrepared accept a prepared event
        // as soon as it is posted.
        setState(3);
        if (!createPlayer()) {
            handleError(1);
            return;
        }
        try {
            this.player.openPlayerByUrl(this.request.getUrl(), null, this.request.getStartPos(), 0L);
            return;
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url ,open error: " + localException.toString());
            handleError(5);
        }
    }

    /**
     * Starts a capture by video id: after the same checks as the URL path it builds a vid request,
     * moves to state 1 and asks the download proxy for play info, and the capture continues in
     * handlePlayInfoData when the answer arrives. The start position is also given to the proxy in
     * whole seconds, so 90500 becomes play_start_time "90".
     */
    @Override
    public void captureVideoByVid(Context paramContext, TVK_UserInfo paramTVK_UserInfo, TVK_PlayerVideoInfo paramTVK_PlayerVideoInfo, String paramString, long paramLong) {
        if (!checkVidParams(paramContext, paramTVK_UserInfo, paramTVK_PlayerVideoInfo, paramString, paramLong)) {
            handleError(2);
            return;
        }
        if (!PlayerUtils.isDeviceSupported(paramContext)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by vid , device unsupported !");
            handleError(1);
            return;
        }
        //state:IDEL
        if (this.state.get() != 0) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "capture by url , state error , state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
            handleError(3);
            return;
        }
        createWorkHandler();
        // The application context is stored, so the capture keeps no reference to the context the
        // caller passed in.
        this.context = paramContext.getApplicationContext();
        this.request = new RequestParam(this.context, paramTVK_UserInfo, paramTVK_PlayerVideoInfo, paramString, paramLong);
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "capture by vid , |  vid :" + this.request.getVideoInfo().getVid() + " | definition :" + paramString + " | start position : " + paramLong);
        //设置状态：CGING
        setState(1);
        // These three checks return without notifying listeners, leaving the work handler and
        // request in place.
        if (this.state.get() != 1) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "processCGI  , error state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.request == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "processCGI , inner request param is null , may be released .");
            return;
        }
        if (this.request.getType() != 2) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "processCGI , inner request param not vid type , may be changed .");
            return;
        }
        paramTVK_UserInfo = this.request.getUserInfo();
        paramTVK_PlayerVideoInfo = this.request.getVideoInfo();
        IPlayManager localIPlayManager = this.request.getDownloadProxy();
        // A request whose proxy could not be created fails as error 4, which resets from state 1
        // back to 0.
        if (localIPlayManager == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "processCGI, download proxy create failed !");
            handleError(4);
            return;
        }
        //为代理附加参数添加起播时间（秒），play_start_time
        paramTVK_PlayerVideoInfo.addProxyExtraMap("play_start_time", String.valueOf(this.request.getStartPos() / 1000L));
        //use_proxy:true && PlayManager 不为空
        if ((MediaPlayerConfig.PlayerConfig.use_proxy) && (FactoryManager.getPlayManager() != null)) {
            // With use_proxy on and a global play manager present, the cookie, credentials, vip
            // flag and device data also go to that shared manager, besides the request's own
            // proxy.
            FactoryManager.getPlayManager().setCookie(this.request.getUserInfo().getLoginCookie());
            FactoryManager.getPlayManager().setOpenApi(this.request.getUserInfo().getOpenId(), paramTVK_UserInfo.getAccessToken(), paramTVK_UserInfo.getOauthConsumeKey(), paramTVK_UserInfo.getPf());
            FactoryManager.getPlayManager().setIsVip(paramTVK_UserInfo.isVip());
            FactoryManager.getPlayManager().pushEvent(6);
            //vod_device_level  用户设备等级
            int j = MediaPlayerConfig.PlayerConfig.vod_device_level;
            int i = j;
            // A configured device level above 0 is used as is, so a config of 3 sends 3 whatever
            // the device; 0 or less falls back to DeviceUtils.
            if (j <= 0) {
                i = DeviceUtils.getDeviceLevel();
            }
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "processCGI | wxOpenId:" + paramTVK_UserInfo.getWx_openID() + " | playCapacityLevel: " + i);
            HashMap localHashMap = new HashMap();
            // An empty or null wx open id is sent as an empty string rather than left out.
            if (TextUtils.isEmpty(paramTVK_UserInfo.getWx_openID())) {
                localHashMap.put("wx_open_id", "");
            } else {
                localHashMap.put("wx_open_id", paramTVK_UserInfo.getWx_openID());
            }
            localHashMap.put("pfversion", Build.VERSION.RELEASE);
            localHashMap.put("ckey_version", String.valueOf(MediaPlayerConfig.PlayerConfig.encrypt_ver));
            localHashMap.put("play_capacity_level", Integer.valueOf(i));
            localHashMap.put("play_hevc", Integer.valueOf(0));
            FactoryManager.getPlayManager().setUserData(localHashMap);
        }
        //创建一个当前请求的回调
        PlayInfoCallback localc = new PlayInfoCallback(this.playInfoListener);
        // i first holds the usecacheflag from the config map, parsed with a fallback of 0, and is
        // then overwritten by the play id the proxy returns.
        int i = CommonUtils.parseInt(paramTVK_PlayerVideoInfo.getConfigMapValue("usecacheflag", ""), 0);
        try {
            i = localIPlayManager.startOnlineOrOfflinePlay(this.context, this.request.getFormat(), paramTVK_PlayerVideoInfo.getCid(), paramTVK_PlayerVideoInfo.getVid(), this.request.getDefinition(), paramTVK_PlayerVideoInfo.isNeedCharge(), false, i, localc, paramTVK_PlayerVideoInfo.getProxyExtraMap(), paramTVK_PlayerVideoInfo.getExtraRequestParamsMap());
            // The stored play id is what the play-info handlers compare against, so answers to any
            // earlier request are ignored.
            this.request.setPlayId(i);
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "processCGI，send out request | vid=" + paramTVK_PlayerVideoInfo.getVid() + " | def=" + this.request.getDefinition() + " | type=" + this.formatter.format(4, this.request.getFormat()) + " | playDWID = " + i + " | use proxy :" + this.request.isUseProxy());
            return;
        } catch (Throwable localThrowable) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "processCGI, download start failed, " + localThrowable.toString());
            // Any Throwable from the proxy, not only exceptions, ends the attempt as error 4 and a
            // reset.
            handleError(4);
        }
    }

    /**
     * Adds a listener only once: null and duplicates (found through contains, so by equals) return
     * false, and a new listener returns true. The other add methods follow the same rule.
     */
    @Override
    public boolean addOnCaptureBufferedListener(OnCaptureBufferedListener paramOnCaptureBufferedListener) {
        if (paramOnCaptureBufferedListener == null) {
            return false;
        }
        synchronized (this.bufferedListeners) {
            if (!this.bufferedListeners.contains(paramOnCaptureBufferedListener)) {
                this.bufferedListeners.add(paramOnCaptureBufferedListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Completion listeners are called after the capture has already gone back to state 0.
     */
    @Override
    public boolean addOnCaptureCompletionListener(TVK_IVideoFrameCapture.OnCaptureCompletionListener paramOnCaptureCompletionListener) {
        if (paramOnCaptureCompletionListener == null) {
            return false;
        }
        synchronized (this.completionListeners) {
            if (!this.completionListeners.contains(paramOnCaptureCompletionListener)) {
                this.completionListeners.add(paramOnCaptureCompletionListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Error listeners receive the capture code and its name; for codes 1, 3 and 5 the capture may
     * still be open when they are called.
     */
    @Override
    public boolean addOnCaptureErrorListener(TVK_IVideoFrameCapture.OnCaptureErrorListener paramOnCaptureErrorListener) {
        if (paramOnCaptureErrorListener == null) {
            return false;
        }
        synchronized (this.errorListeners) {
            if (!this.errorListeners.contains(paramOnCaptureErrorListener)) {
                this.errorListeners.add(paramOnCaptureErrorListener);
                return true;
            }
        }
        return false;
    }

    /**
     * At least one frame-out listener must be registered before either capture call, or that call
     * fails with error 2.
     */
    @Override
    public boolean addOnCaptureFrameOutListener(OnCaptureFrameOutListener paramOnCaptureFrameOutListener) {
        if (paramOnCaptureFrameOutListener == null) {
            return false;
        }
        synchronized (this.frameOutListeners) {
            if (!this.frameOutListeners.contains(paramOnCaptureFrameOutListener)) {
                this.frameOutListeners.add(paramOnCaptureFrameOutListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Registering any prepared listener turns off the automatic start in handlePrepared.
     */
    @Override
    public boolean addOnCapturePreparedListener(OnCapturePreparedListener paramOnCapturePreparedListener) {
        if (paramOnCapturePreparedListener == null) {
            return false;
        }
        synchronized (this.preparedListeners) {
            if (!this.preparedListeners.contains(paramOnCapturePreparedListener)) {
                this.preparedListeners.add(paramOnCapturePreparedListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Seek-complete listeners are called only in states 4 and 5.
     */
    @Override
    public boolean addOnCaptureSeekCompleteListener(TVK_IVideoFrameCapture.OnCaptureSeekCompleteListener paramOnCaptureSeekCompleteListener) {
        if (paramOnCaptureSeekCompleteListener == null) {
            return false;
        }
        synchronized (this.seekCompleteListeners) {
            if (!this.seekCompleteListeners.contains(paramOnCaptureSeekCompleteListener)) {
                this.seekCompleteListeners.add(paramOnCaptureSeekCompleteListener);
                return true;
            }
        }
        return false;
    }

    /**
     * Seeks only in state 4 or 5 with a player present; failures are logged and not reported to
     * listeners.
     */
    private void doSeek(int paramInt, boolean paramBoolean) {
        if ((this.state.get() != 5) && (this.state.get() != 4)) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "SeekTo, state error: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.player == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "SeekTo, mediaPlayer is null .");
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "SeekTo | state: " + this.stateNames.get(Integer.valueOf(this.state.get())) + " | position : " + paramInt + " | isAccurate: " + paramBoolean);
        try {
            // Accurate seeks use mode 18 and ordinary seeks mode 2.
            this.player.seekTo(paramInt, paramBoolean ? 18 : 2);
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "SeekTo, Exception happened: " + localException.toString());
        }

    }

    /**
     * Pauses the player without changing state, so the state stays 5 and a later start is
     * accepted; any frames the player still delivers pass the running check.
     */
    @Override
    public void pause() {
        if ((this.state.get() == 0) || (this.state.get() == 6) || (this.state.get() == 7)) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "Pause, error state: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.player == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "Pause, mediaPlayer is null ");
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Pause , state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
        try {
            this.player.pause();
            return;
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "Pause, exception happened : " + localException.toString());
        }
    }

    /**
     * Ends the capture for good: queued to the work thread as message 1000002 when a work handler
     * exists, otherwise carried out here on the caller's thread.
     */
    @Override
    public void release() {
        // The queued path returns before anything is reset, so the state becomes 7 only once the
        // work thread handles the message.
        if (this.workHandler != null) {
            LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Release | Async | listeners removed  | workHandler quit | params cleared | constants set null | capture can't be used !");
            Object localObject = this.workHandler.obtainMessage(1000002);
            this.workHandler.sendMessage((Message) localObject);
            return;
        }

        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Release | Sync | listeners removed  | workHandler quit | params cleared | constants set null | capture can't be used !");
        resetState();
        setState(7);
        clearListeners();
        releaseWorkHandler();
        this.context = null;
        this.formatter = null;
    }

    /**
     * Begins frame output from state 4, or calls player.start again in state 5 after a pause.
     */
    @Override
    public void start() {
        if ((this.state.get() != 4) && (this.state.get() != 5)) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "start, error state: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        if (this.player == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "start, mediaPlayer is null now !");
            return;
        }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Start , state :" + this.stateNames.get(Integer.valueOf(this.state.get())));

        // State 5 is set before player.start so that the first frames the player delivers already
        // pass the running check in onVideoFrameOut.
        setState(5);
        try {
            this.player.start();
            return;
        } catch (Exception localException) {
            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "start, exception happened: " + localException.toString());

            // After a failed start the player is stopped, any failure of that stop is ignored, and
            // error 5 is reported; error 5 does not reset, so the state stays at 5.
            try {
                //这个地方调用了stop
                this.player.stop();
            } catch (Exception stopError) {
            }

            handleError(5);
        }



    }

    /**
     * Ends the capture early; it is ignored in states 0, 6 and 7, queued as message 1000001 behind
     * any already-queued events when a work handler exists, and carried out here when none exists.
     */
    @Override
    public void stop() {
        if ((this.state.get() == 0) || (this.state.get() == 6) || (this.state.get() == 7)) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "Stop, error state: " + this.stateNames.get(Integer.valueOf(this.state.get())));
            return;
        }
        // A failure to queue the message is swallowed, and the call then does nothing.
        if (this.workHandler != null)
            try {
                LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Stop , async , current state :" + this.stateNames.get(Integer.valueOf(this.state.get())));

                Object localObject = this.workHandler.obtainMessage(1000001);
                this.workHandler.sendMessage((Message) localObject);
                return;
            } catch (Exception localException) {
                return;

            }
        LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "Stop , sync,  current state :" + this.stateNames.get(Integer.valueOf(this.state.get())));
        if (this.player == null) {
            LogUtil.log("VideoFrameCapture.java", 0, 20, "MediaPlayerMgr", "Stop, mediaPlayer is null !!");
            resetState();
            return;

        }

        try {
            //这个地方调用了stop
            this.player.stop();
        } catch (Exception localException) {

            LogUtil.log("VideoFrameCapture.java", 0, 10, "MediaPlayerMgr", "Stop, exception happened :" + localException.toString());

        } finally {

            // resetState runs even when player.stop throws, returning the capture to state 0.
            resetState();
        }
    }

    @Override
    public void seekTo(int paramInt) {
        doSeek(paramInt, false);
    }

    @Override
    public void seekToAccuratePos(int paramInt) {
        doSeek(paramInt, true);
    }

    /**
     * Holds one capture's inputs and, for a vid request, the download proxy and the play id it
     * returned; resetState releases it through release2.
     */
    private class RequestParam {
        private Context context;
        private String definition;
        private IPlayManager downloadProxy;
        private int format;
        /**
         * Set from the proxy's return value in captureVideoByVid; 0 until then and after release2.
         */
        private int playId;
        private long startPos;
        /**
         * 1 for a URL request and 2 for a vid request; captureVideoByVid continues only for type
         * 2.
         */
        private int type;
        /**
         * False when the proxy is a VodCgiPlayManager and true for any other proxy; it is only
         * used in a log line.
         */
        private boolean useProxy;
        private TVK_UserInfo userInfo;
        private TVK_PlayerVideoInfo videoInfo;
        private String url;

        /**
         * URL request: it has no proxy or play id, and it gets an empty user info so getUserInfo
         * is not null before release2.
         */
        public RequestParam(String str, long startPos) {
            this.type = 1;
            this.url = str;
            this.startPos = startPos;
            this.userInfo = new TVK_UserInfo();
        }

        public RequestParam(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long startPos) {
            this.context = context;
            this.type = 2;
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            this.definition = definition;
            this.startPos = startPos;
            // An empty definition, or "auto" in any letter case such as "AUTO", becomes "hd".
            if (TextUtils.isEmpty(this.definition) || "auto".equalsIgnoreCase(this.definition)) {
                this.definition = "hd";
            }
            if (this.userInfo == null) {
                this.userInfo = new TVK_UserInfo();
            }
            // The play format is worked out from the definition after that default has been
            // applied.
            this.format = PlayerUtils.getPlayFormat(this.context, this.videoInfo, this.definition);
            this.downloadProxy = PlayManagerFactory.createPlayManager(this.videoInfo, definition);
            // When the factory gives no proxy the constructor stops here, and captureVideoByVid
            // then fails with error 4.
            if (this.downloadProxy == null) {
                return;
            }

            if (this.downloadProxy instanceof com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager) {
                this.useProxy = false;
            } else {
                this.useProxy = true;
            }
            // The user's vip flag, cookie and credentials are set on this request's own proxy.
            this.downloadProxy.setIsVip(this.userInfo.isVip());
            this.downloadProxy.setCookie(this.userInfo.getLoginCookie());
            this.downloadProxy.setOpenApi(this.userInfo.getOpenId(), getUserInfo().getAccessToken(), this.userInfo.getOauthConsumeKey(), this.userInfo.getPf());
        }

        public String getDefinition() {
            return this.definition;
        }

        public IPlayManager getDownloadProxy() {
            return this.downloadProxy;
        }

        public int getFormat() {
            return this.format;
        }

        public int getPlayId() {
            return this.playId;
        }

        public long getStartPos() {
            return this.startPos;
        }

        public int getType() {
            return this.type;
        }

        public TVK_UserInfo getUserInfo() {
            return this.userInfo;
        }

        public TVK_PlayerVideoInfo getVideoInfo() {
            return this.videoInfo;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isUseProxy() {
            return this.useProxy;
        }

        /**
         * Stops the proxy's play for the stored id and detaches its listener, then clears every
         * field, putting playId back to 0.
         */
        public void release2() {
            if (this.downloadProxy != null) {
                this.downloadProxy.stopPlay(getPlayId());
                this.downloadProxy.setPlayListener(null);
                this.downloadProxy = null;
            }
            this.context = null;
            this.url = null;
            this.userInfo = null;
            this.videoInfo = null;
            this.definition = null;
            this.startPos = 0L;
            this.format = 0;
            this.playId = 0;
        }

        public void setPlayId(int paramInt) {
            this.playId = paramInt;
        }
    }

    /**
     * Runs every state change caused by player events, play-info answers and queued stop or
     * release requests on the pooled work thread, one message at a time.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper paramLooper) {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            if (paramMessage.what == 1000001) {
                LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "capture, msg arrives: STOP");
            } else if (paramMessage.what == 1000002) {
                LogUtil.log("VideoFrameCapture.java", 0, 40, "MediaPlayerMgr", "capture, msg arrives: RELEASE");
            }
            switch (paramMessage.what) {
                // Player codes 0 and 4 are both treated as completion.
                case 0:
                case 4:
                    handleComplete();
                    break;
                case 1:
                    handleSeekComplete();
                    break;
                case 2:
                    handlePrepared();
                    break;
                case 21:
                case 22:
                    handleBuffering(paramMessage.what);
                    break;
                // Each player code in this list is reported as capture error 5, which notifies
                // without resetting.
                case 2000:
                case 2001:
                case 2005:
                case 2006:
                case 2007:
                case 2008:
                case 2011:
                case 2012:
                case 2013:
                case 2041:
                case 2042:
                case 2060:
                    handleError(5);
                    break;
                // 900004 and 900005 come from playInfoListener; 1000001 and 1000002 come from stop
                // and release.
                case 900004:
                    handlePlayInfoData(paramMessage.arg1, (VideoInfo) paramMessage.obj);
                    break;
                case 900005:
                    handlePlayInfoError(paramMessage.arg1, paramMessage.arg2, paramMessage.obj);
                    break;
                case 1000001:
                    handleStop();
                    break;
                case 1000002:
                    handleRelease();
                    break;
                // Any other code is ignored.
                default:
                    break;
            }
        }
    }

}
