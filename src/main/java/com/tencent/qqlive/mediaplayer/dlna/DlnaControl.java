/*
 * Drives playback of one video on a DLNA renderer. Public calls take a request id from
 * nextRequestId and post numbered messages to a handler on DlnaHelper's looper. handleMessage
 * makes the blocking control-point calls there and reports each outcome to weakly held
 * PlayerListeners. A cast fetches a play URL through the VOD fetcher or the live info manager; the
 * callbacks post the answer back as message 14 or 16, and fetchCastUrl sets the URI and starts
 * playback. Message 10 then polls transport state, position and volume, moving deviceStatus
 * through 6 (fetching), 7 (URI set), 3, 2, 1, 4, 5 (PLAYING, PAUSED, STOPPED, TRANSITIONING,
 * NO_MEDIA_PRESENT), 8 (error) and 0 (idle). A renderer that fails before it first reports PLAYING
 * is replaced by the next untried candidate on the same host through setErrorStatus and
 * pickNextDevice.
 */
package com.tencent.qqlive.mediaplayer.dlna;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.live.LiveInfoManager;
import com.tencent.qqlive.mediaplayer.live.LiveInfoRequest;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoCallback;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoController;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.UrlHashUtils;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VodUrlFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cybergarage.xml.AttributeList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds one playback session. State written on the handler thread and read by public getters on
 * other threads is kept in volatile fields.
 */
public class DlnaControl implements Handler.Callback {
    private static final String TAG = "DLNAControl";
    /**
     * Definition and preview data last parsed from a fetch answer in message 14 or 16. Listeners
     * receive it through onVideoInfo.
     */
    private TVK_NetVideoInfo netVideoInfo = null;
    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared references are
     * skipped when notifying and are removed only by addListener. Every access locks the list
     * itself.
     */
    private final List<WeakReference<PlayerListener>> listeners = new ArrayList<>();
    /**
     * Session state code. Only queryStatus maps renderer transport states onto it. Status 6 is set
     * while a URL is being fetched, 7 once the URI is accepted, 8 by setErrorStatus and 0 by a
     * session reset.
     */
    private volatile int deviceStatus;
    /**
     * Both codes are set together by setErrorStatus. A session reset clears errorCode but leaves
     * fetchErrorCode as it is.
     */
    private int errorCode = 0;
    private int fetchErrorCode = 0;
    /**
     * Renderer that every message except STOP acts on. STOP carries its device in the message.
     */
    private DlnaDeviceRecord activeDevice = null;
    /**
     * Becomes true the first time the renderer reports PLAYING for the current cast. Before that,
     * STOPPED and PAUSED reports are ignored, the 16 s deadline applies, and an error moves on to
     * the next candidate device.
     */
    private boolean deviceSelected = false;
    private boolean castPending = false;
    /**
     * Set when a STOP message runs and cleared by doPlay. While it is set, a STOPPED report is not
     * treated as the renderer ending playback on its own.
     */
    private volatile boolean stopRequested = false;
    /**
     * Gates the polling chain of message 10. stopPlayback clears it and doPlay sets it.
     */
    private volatile boolean queryEnabled = false;
    /**
     * Set when the renderer accepts the URI. queryStatus measures the 16 s deadline for the first
     * PLAYING report from this time.
     */
    private long castStartTime = 0;
    private long lastSwitchTime = 0;
    /**
     * Consecutive polls that returned no transport state. A non-empty answer resets it to zero.
     */
    private int emptyQueryCount = 0;
    /**
     * Position and duration in seconds as listeners see them. videoDuration comes from the fetch
     * answer, with -1 for live, and is used by getDuration until the renderer reports a duration.
     */
    private volatile int position = 0;
    private volatile int duration = 0;
    private volatile int videoDuration = 0;
    /**
     * Raw renderer volume in the renderer's own units, not a percent.
     */
    private volatile int volume;
    /**
     * Seek target in seconds that waits for the renderer to reach PLAYING. -1 means none is
     * pending.
     */
    private volatile int pendingSeek = -1;
    private boolean useHls;
    /**
     * Last percent passed to setVolume. getVolumePercent returns it whenever the computed percent
     * is 0.
     */
    private volatile int defaultVolume = 20;
    private int requestSeq = 0;
    private final Object seqLock = new Object();
    /**
     * Start offset and tail length in seconds, from the millisecond arguments of startPlay.
     */
    private long startPositionSec = 0;
    private long tailOffsetSec = 0;
    private boolean switchingDevice = false;
    private String errorText;
    /**
     * Live-info answers. A null answer or one with an empty play URL goes to the failure callback.
     */
    private final LiveInfoRequest.OnLiveInfoListener liveInfoListener = new LiveInfoRequest.OnLiveInfoListener() {
        @Override
        public void onGetLiveInfoFailed(int error, LiveProgInfo videoInfo) {
        }

        @Override
        public void onGetLiveInfoSucceed(int requestId, LiveProgInfo videoInfo) {
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getPlayUrl())) {
                onGetLiveInfoFailed(requestId, videoInfo);
                return;
            }
            LogUtil.i(DlnaControl.TAG, "onGetLiveInfoSucceed() URL=" + videoInfo.getPlayUrl());
            // Posting message 16 moves the parsing and the renderer calls off the callback's
            // thread onto the handler thread.
            DlnaControl.this.handler.obtainMessage(16, videoInfo).sendToTarget();
        }
    };
    /**
     * VOD URL answers count only when their request id equals playRequestId. Answers to an earlier
     * or reset request (playRequestId 0) are dropped.
     */
    private final PlayInfoCallback playInfoListener = new PlayInfoCallback() {
        @Override
        public String getExtraInfo(int requestId) {
            return null;
        }

        @Override
        public void onProgress(long totalDuration, long currentPos) {
        }

        @Override
        public void onCommand(int requestId, String cmd, Object param) {
        }

        @Override
        public void onPlayInfoErrorInfo(int requestId, int errorCode, String errorInfo) {
            if (DlnaControl.this.playRequestId == requestId) {
                // Error 1 puts the session into status 8 through setErrorStatus, which may move
                // playback to another candidate device.
                DlnaControl.this.setErrorStatus(1, errorCode);
            }
        }

        @Override
        public void onPlayInfoError(int requestId, int errorCode, Object obj) {
            if (DlnaControl.this.playRequestId == requestId) {
                DlnaControl.this.setErrorStatus(1, errorCode);
            }
        }

        @Override
        public void onPlayInfoData(int requestId, VideoInfo info) {
            if (DlnaControl.this.playRequestId != requestId) {
                return;
            }
            if (info == null || TextUtils.isEmpty(info.getPlayUrl())) {
                // A missing answer or an empty play URL is treated as a fetch error with code -1.
                onPlayInfoError(requestId, -1, (Object) "");
            } else {
                LogUtil.i(DlnaControl.TAG, "onPlayInfoData() URL=" + info.getPlayUrl());
                DlnaControl.this.handler.obtainMessage(14, info).sendToTarget();
            }
        }
    };
    /**
     * Every renderer call runs on this one handler, so device commands are serialized in the order
     * they were posted.
     */
    private final Handler handler = new Handler(DlnaHelper.getLooper(), this);
    /**
     * Id of the outstanding URL fetch. 0 after a session reset, which makes any late answer miss
     * the match in playInfoListener.
     */
    private int playRequestId = 0;
    /**
     * Reusable result holders that the controller fills. They are touched only on the handler
     * thread.
     */
    private org.cybergarage.upnp.std.av.a.a.b statusInfo = new org.cybergarage.upnp.std.av.a.a.b();
    private org.cybergarage.upnp.std.av.a.a.a_2 positionInfo = new org.cybergarage.upnp.std.av.a.a.a_2();
    private TVK_PlayerVideoInfo playerVideoInfo = null;
    private TVK_UserInfo userInfo = null;
    /**
     * Requested format code. startPlay defaults it to "hd", and startCast asks the fetcher for
     * "mp4" in its place.
     */
    private String definition = null;

    // renderer volume range: [min, max]
    private int[] volumeRange = new int[2];
    /**
     * UDNs already tried in the current selection round. Compound steps also lock the list
     * explicitly, because a synchronized list alone does not make a check followed by an add
     * atomic.
     */
    private final List<String> pickedDevices = Collections.synchronizedList(new ArrayList<String>());
    private PlayInfoController playController = new PlayInfoController(this.playInfoListener);
    private VodUrlFetcher vodUrlFetcher = new VodUrlFetcher();
    private LiveInfoManager liveManager = LiveInfoManager.getInstance(TencentVideo.getApplicationContext());
    /**
     * Display labels keyed by format code, used when an answer gives no name. "mp4" and "hd" share
     * one label, which mergeDefinition relies on to spot a default "hd" entry.
     */
    private HashMap<String, String> definitionNames = null;
    /**
     * Matches H:MM:SS with an optional three-digit fraction. parseTimeToSeconds reads only the
     * first three groups, so "00:01:30.250" gives 90.
     */
    private static Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.\\d{3})?");
    private static DlnaControl instance = null;
    /**
     * A position reported within 1.5 s of this time is not read, because it may still show the
     * place before the seek.
     */
    private volatile long lastSetPositionTime;
    /**
     * While true, queryPosition does not read the renderer's position at all. Session starts and
     * seeks set it, and a successful seek or the first PLAYING report clears it.
     */
    private volatile boolean positionLocked;
    /**
     * Time of the last PLAYING report. A STOPPED report within 3 s of it keeps the earlier status.
     */
    private volatile long lastPlayingTime;
    private volatile String castUrl;
    private volatile long lastCastTime;
    /**
     * Last position and duration accepted from the renderer. They are compared with new reports to
     * detect a change, and are kept apart from position and duration, which are only changed when
     * listeners must be told.
     */
    private volatile int lastPosition;
    private volatile int lastDuration;

    /**
     * onActionResult answers each numbered request (failed is true on failure). onStateChanged(1)
     * signals a status change and onStateChanged(2) a new position or duration. onVideoInfo
     * delivers parsed definition data.
     */
    public interface PlayerListener {
        void onActionResult(int requestId, boolean failed);

        void onStateChanged(int which);

        void onVideoInfo(TVK_NetVideoInfo info);
    }

    /**
     * Lazily creates the single instance. The constructor registers the live listener on the
     * shared LiveInfoManager, so only one controller should exist.
     */
    public static DlnaControl getInstance() {
        if (instance == null) {
            synchronized (DlnaControl.class) {
                if (instance == null) {
                    instance = new DlnaControl();
                }
            }
        }
        return instance;
    }

    private DlnaControl() {
        this.liveManager.setListener(this.liveInfoListener);
        this.definitionNames = new HashMap<>();
        // Labels for the format codes the answers use. The text is shown to users as it stands.
        this.definitionNames.put("fhd", "蓝光  1080P");
        this.definitionNames.put("hd", "高清  360P");
        this.definitionNames.put("msd", "流畅 180P");
        this.definitionNames.put("sd", "标清  270P");
        this.definitionNames.put("mp4", "高清  360P");
        this.definitionNames.put("shd", "超清  720P");
    }

    /**
     * Dispatches by message code. STOP (4) uses the device in msg.obj and every other code uses
     * activeDevice. Without a device the request in arg1 is reported as failed and nothing else
     * runs. A polling tick that finds no device therefore ends the chain, because it never
     * reschedules itself. Each branch returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        DlnaDeviceRecord device;
        if (msg.what == 4) {
            device = (DlnaDeviceRecord) msg.obj;
        } else {
            device = this.activeDevice;
        }
        if (device == null) {
            notifyAction(msg.arg1, true);
            return false;
        }
        org.cybergarage.upnp.std.av.a.a controlPoint = DlnaHelper.getController();
        org.cybergarage.upnp.d mediaRenderer = device.getDevice();
        switch (msg.what) {
            // Message 1, posted by startPlay for any play type other than 6. It starts the VOD URL
            // fetch, which is allowed to choose HLS.
            case 1:
                this.castPending = false;
                startCast(true);
                return false;
            // Message 2, posted by play(). doPlay also restarts polling.
            case 2:
                boolean ok = doPlay(controlPoint, mediaRenderer);
                notifyAction(msg.arg1, !ok);
                return false;
            // Message 3, posted by pause(). The controller call is retried once if the first
            // attempt returns false.
            case 3:
                boolean ok2 = controlPoint.h(mediaRenderer);
                if (!ok2) {
                    ok2 = controlPoint.h(mediaRenderer);
                }
                LogUtil.i(TAG, String.format("handleMessage(PAUSE)=%b, renderer=%s, status=%d", Boolean.valueOf(ok2), mediaRenderer, Integer.valueOf(this.deviceStatus)));
                notifyAction(msg.arg1, ok2 ? false : true);
                return false;
            // STOP runs on the device carried in msg.obj, not on activeDevice. pickNextDevice
            // queues the stop for the old device and then replaces activeDevice, so this still
            // reaches the old renderer.
            case 4:
                this.stopRequested = true;
                long st = System.currentTimeMillis();
                boolean ok3 = controlPoint.f(mediaRenderer);
                // The stop call is retried only if the first attempt failed within 3 s, so a
                // renderer that timed out is not kept waiting a second time.
                if (!ok3 && System.currentTimeMillis() - st <= 3000L) {
                    ok3 = controlPoint.f(mediaRenderer);
                }
                LogUtil.i(TAG, String.format("handleMessage(STOP)=%b, renderer=%s(%s), status=%d, SLEEP_AFTER_STOP=%d", Boolean.valueOf(ok3), mediaRenderer, mediaRenderer.r(), Integer.valueOf(this.deviceStatus), Integer.valueOf(3000)));
                notifyAction(msg.arg1, ok3 ? false : true);
                // Only a stop of the current device waits. When pickNextDevice queues the stop of
                // the old device, activeDevice has already changed, so the handler goes on at once
                // to commands for the new one.
                if (ok3 && device == this.activeDevice) {
                    // wait until the renderer reports STOPPED, then keep at least 1.1s after the stop
                    long t = System.currentTimeMillis();
                    do {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            break;
                        }
                    } while (!"STOPPED".equals(controlPoint.a(mediaRenderer, (org.cybergarage.upnp.std.av.a.a.b) null))
                            && System.currentTimeMillis() - t <= 3000L);
                    // Example: STOPPED shows after 300 ms, so left = 800 and the thread sleeps 800
                    // ms more. If the wait already took 1100 ms or longer, left ≤ 0 and there is
                    // no sleep. The upper bound skips the sleep if the clock moved backwards.
                    long left = 1100L - (System.currentTimeMillis() - t);
                    if (left > 0L && left <= 1100L) {
                        try {
                            Thread.sleep(left);
                        } catch (InterruptedException e2) {
                        }
                    }
                }
                return false;
            // Message 5. arg2 is already in renderer units, because setVolume scales it. The
            // cached volume changes only after the renderer accepts the new value.
            case 5:
                int volume = msg.arg2;
                boolean ok4 = controlPoint.a(mediaRenderer, volume);
                if (!ok4) {
                    ok4 = controlPoint.a(mediaRenderer, volume);
                }
                LogUtil.i(TAG, String.format("handleMessage(SET_VOLUME, v=%d)=%b, renderer=%s, status=%d", Integer.valueOf(volume), Boolean.valueOf(ok4), mediaRenderer, Integer.valueOf(this.deviceStatus)));
                if (ok4) {
                    this.volume = volume;
                }
                notifyAction(msg.arg1, ok4 ? false : true);
                return false;
            // Only an empty answer counts as failure, so a non-numeric volume string is still
            // reported as success.
            case 6:
                String volStr = queryVolume(controlPoint, mediaRenderer);
                boolean ok5 = !TextUtils.isEmpty(volStr);
                notifyAction(msg.arg1, ok5 ? false : true);
                return false;
            case 7:
                boolean ok6 = setPosition(msg.arg2, controlPoint, mediaRenderer);
                notifyAction(msg.arg1, !ok6);
                return false;
            // queryPosition reports the action result itself, and only when the status is 3.
            case 8:
                queryPosition(msg.arg1, controlPoint, mediaRenderer);
                return false;
            case 9:
                queryStatus(msg.arg1, controlPoint, mediaRenderer, device);
                return false;
            // Message 10 is one polling tick. Position and volume are read only after a non-empty
            // state answer that leaves the status at 3. Status 8, status 0 or disabled polling
            // ends the chain. Otherwise the next tick is due 800 ms after this one started: a tick
            // that took 300 ms schedules the next one 500 ms later, and one that took over 800 ms
            // runs the next at once.
            case 10:
                long st2 = System.currentTimeMillis();
                String stateVar = queryStatus(0, controlPoint, mediaRenderer, device);
                if (!TextUtils.isEmpty(stateVar) && this.deviceStatus == 3) {
                    queryPosition(0, controlPoint, mediaRenderer);
                    queryVolume(controlPoint, mediaRenderer);
                }
                if (this.deviceStatus == 8 || this.deviceStatus == 0 || !this.queryEnabled) {
                    return false;
                }
                long delay = 800 - (System.currentTimeMillis() - st2);
                if (delay > 0) {
                    msg.getTarget().sendEmptyMessageDelayed(10, delay);
                    return false;
                }
                msg.getTarget().sendEmptyMessage(10);
                return false;
            case 11:
            case 12:
            default:
                return false;
            // Message 13 queries the volume range. It is dropped if the device it was queued for
            // is no longer active. Removing queued copies keeps one retry chain. The answer must
            // be two space-separated numbers such as "0 100"; an unparsable part becomes 0.
            case 13:
                if (msg.obj == null || msg.obj != this.activeDevice) {
                    return false;
                }
                msg.getTarget().removeMessages(13);
                String volRange = controlPoint.i(mediaRenderer);
                boolean ok7 = false;
                LogUtil.i(TAG, String.format("doQueryVolumeRange()=%s status=%d", volRange, Integer.valueOf(this.deviceStatus)));
                String[] parts = volRange != null ? volRange.split(" ") : null;
                if (parts != null && parts.length == 2) {
                    ok7 = true;
                    this.volumeRange[0] = UrlHashUtils.parseInt(parts[0], 0);
                    this.volumeRange[1] = UrlHashUtils.parseInt(parts[1], 0);
                }
                // Retries come at 800 ms while arg2 < 3. arg2 starts at 0, so there are at most
                // four attempts: 0, 1, 2 and 3.
                if (ok7 || msg.arg2 >= 3) {
                    return false;
                }
                msg.getTarget().sendMessageDelayed(msg.getTarget().obtainMessage(13, 0, msg.arg2 + 1, msg.obj), 800L);
                return false;
            // Message 14 carries a VOD answer. If parsing the raw info fails, it is only logged,
            // and the play URL is cast anyway with the duration and size from the answer.
            case 14:
                VideoInfo vinfo = (VideoInfo) msg.obj;
                try {
                    this.netVideoInfo = parseVideoInfo(vinfo.getRawInfo());
                    notifyVideoInfo(this.netVideoInfo);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                fetchCastUrl(vinfo.getPlayUrl(), vinfo.getDuration(), vinfo.getFileSize(), controlPoint, mediaRenderer);
                return false;
            // Message 15, posted by startPlay for play type 6, starts the live-info request.
            case 15:
                this.castPending = false;
                resetCast();
                return false;
            // Message 16 carries a live answer. It is always played as HLS, and the duration and
            // size are passed as -1, so videoDuration becomes -1.
            case 16:
                this.useHls = true;
                LiveProgInfo liveInfo = (LiveProgInfo) msg.obj;
                try {
                    this.netVideoInfo = parseLiveInfo(liveInfo.getRawInfo());
                    notifyVideoInfo(this.netVideoInfo);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                liveInfo.getDefinitionList();
                fetchCastUrl(liveInfo.getPlayUrl(), -1, -1L, controlPoint, mediaRenderer);
                return false;
        }
    }

    /**
     * Returns the raw string from the controller. The cached volume changes only when the string
     * parses as an integer, so "" or a bad value leaves it as it was.
     */
    private String queryVolume(org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render) {
        String volStr = controlPoint.j(render);
        LogUtil.i(TAG, String.format("doQueryVolume()=%s status=%d", volStr, Integer.valueOf(this.deviceStatus)));
        try {
            if (!TextUtils.isEmpty(volStr)) {
                this.volume = Integer.parseInt(volStr);
            }
        } catch (NumberFormatException e) {
        }
        return volStr;
    }

    /**
     * Only while paused (2) or playing (3). It converts seconds to HH:MM:SS. Example: 3725 gives s
     * = 5, minutes = 62, mm = 2, h = 1, so "01:02:05". The call is retried once. Success clears
     * any pending seek and starts the 1.5 s window in which reported positions are not read.
     */
    private boolean setPosition(int position, org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render) {
        boolean ok;
        String stamp;
        this.positionLocked = false;
        if (this.deviceStatus == 3 || this.deviceStatus == 2) {
            int s = position % 60;
            int position2 = position / 60;
            int mm = position2 % 60;
            int h = position2 / 60;
            stamp = String.format("%02d:%02d:%02d", Integer.valueOf(h), Integer.valueOf(mm), Integer.valueOf(s));
            ok = controlPoint.a(render, stamp);
            if (!ok) {
                ok = controlPoint.a(render, stamp);
            }
            if (ok) {
                this.pendingSeek = -1;
                this.lastSetPositionTime = System.currentTimeMillis();
            } else if (this.deviceStatus == 2) {
                // retried once the renderer reports PLAYING
                this.positionLocked = true;
                this.pendingSeek = position;
            } else {
                // A failure while playing is dropped: no pending seek, and positions may be read
                // again at once.
                this.lastSetPositionTime = 0L;
                this.pendingSeek = -1;
            }
        } else {
            // In any other status nothing is sent and the seek is reported as failed.
            stamp = "ignored=" + position;
            this.lastSetPositionTime = 0L;
            this.pendingSeek = -1;
            ok = false;
        }
        LogUtil.i(TAG, String.format("doSetPosition(pos=%s)=%b status=%d", stamp, Boolean.valueOf(ok), Integer.valueOf(this.deviceStatus)));
        return ok;
    }

    /**
     * The play call is retried once. Polling restarts even when both attempts fail, so the next
     * status report shows the real state. Removing queued ticks first keeps a single polling
     * chain.
     */
    private boolean doPlay(org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render) {
        boolean ok = controlPoint.e(render);
        if (!ok) {
            ok = controlPoint.e(render);
        }
        LogUtil.i(TAG, String.format("doPlay()=%b, renderer=%s, status=%d", Boolean.valueOf(ok), render, Integer.valueOf(this.deviceStatus)));
        this.queryEnabled = true;
        this.handler.removeMessages(10);
        this.stopRequested = false;
        this.handler.sendEmptyMessage(10);
        return ok;
    }

    /**
     * Runs on the handler thread with a fetched URL. It needs status 6, a non-empty URL and
     * session video info. It builds the item metadata, follows redirects to a final address, sets
     * the URI with one retry, and on success enters status 7 and plays.
     */
    private void fetchCastUrl(String url, int durationSeconds, long bytes, org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render) {
        // A stop or reset during the fetch leaves the status other than 6, so a late answer is
        // dropped here.
        boolean isFetching = 6 == this.deviceStatus;
        if (!isFetching) {
            LogUtil.e(TAG, "doFetched(),deviceStatus = " + this.deviceStatus + ", is illegal");
        } else if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "url is empty");
        } else if (this.playerVideoInfo == null) {
            LogUtil.e(TAG, "mPlayerVideoInfo is null");
        } else {
            org.cybergarage.upnp.std.av.server.object.item.c item = new org.cybergarage.upnp.std.av.server.object.item.c();
            item.c("object.item.videoItem.movie");
            item.e("TencentVideo");
            org.cybergarage.upnp.std.av.server.object.b res = new org.cybergarage.upnp.std.av.server.object.b("TencentVideo-Params", "");
            res.a("ver", "1");
            res.a("vid", this.playerVideoInfo.getVid());
            item.a(res);
            item.b(123);
            // follow redirects so the renderer gets the final address
            InputStream inputStream = null;
            // If the connection fails, the error is only logged and the URL as fetched is sent to
            // the renderer.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setInstanceFollowRedirects(true);
                inputStream = connection.getInputStream();
                String newUrl = connection.getURL().toString();
                // Only an http or https result replaces the URL, so a redirect to another scheme
                // is ignored.
                if (URLUtil.isNetworkUrl(newUrl) && !url.equals(newUrl)) {
                    LogUtil.i(TAG, String.format("doFetched. Redirected to %s", newUrl));
                    url = newUrl;
                }
            } catch (Exception e) {
                LogUtil.printException(TAG, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        LogUtil.printException(TAG, e2);
                    }
                }
            }
            String res_type = "http-get:*:video/mp4:*";
            // The escaped form goes into the resource entry of the metadata. castUrl and the item
            // keep the plain URL.
            String encodedUrl = url != null ? TextUtils.htmlEncode(url) : url;
            AttributeList alist = new AttributeList();
            this.castUrl = url;
            item.g(url);
            item.a(encodedUrl, res_type, alist);
            boolean ok2 = controlPoint.a(render, item);
            if (!ok2) {
                ok2 = controlPoint.a(render, item);
            }
            if (ok2) {
                // Starts the 16 s window in which queryStatus expects the first PLAYING report.
                this.videoDuration = durationSeconds;
                this.deviceStatus = 7;
                notifyState(1);
                this.castStartTime = System.currentTimeMillis();
                // If play fails on both attempts the cast stays in status 7, and the polling that
                // doPlay already started decides what happens next.
                if (!doPlay(controlPoint, render)) {
                    sendCommandRetry(this.activeDevice, "PLAY", this.useHls);
                }
                return;
            }
            // Error 3 while no device has been selected lets setErrorStatus try the next
            // candidate.
            sendCommandRetry(this.activeDevice, "SET_URI", this.useHls);
            setErrorStatus(3, 0);
        }
    }

    /**
     * This is the live counterpart of startCast. It clears the same session state, enters status
     * 6, and asks for live info. The answer arrives as message 16.
     */
    private void resetCast() {
        this.emptyQueryCount = 0;
        this.castUrl = null;
        this.pendingSeek = -1;
        this.positionLocked = true;
        this.castStartTime = 0L;
        this.deviceSelected = false;
        this.lastSwitchTime = 0L;
        this.position = 0;
        this.duration = 0;
        this.videoDuration = 0;
        this.deviceStatus = 6;
        notifyState(1);
        this.lastCastTime = System.currentTimeMillis();
        // playerVideoInfo must be set before this runs. startPlay sets it before posting message
        // 15.
        this.liveManager.requestLiveInfo(this.userInfo, this.playerVideoInfo.getVid(), this.definition, null);
    }

    /**
     * Resets the session, enters status 6 and starts a VOD URL fetch whose answer comes back
     * through playInfoListener, matched by playRequestId. playerVideoInfo, userInfo and
     * activeDevice must all be non-null. The fetcher is asked for type 3 when HLS is allowed and
     * the device's media type is not 2, and for type 1 otherwise. An "hd" request is sent as
     * "mp4".
     */
    private void startCast(boolean canUseHls) {
        String strModelName;
        String strModelNumber;
        String strManufacturer;
        LogUtil.i(TAG, String.format("startCast(hls=%b) status=%d cid=%s vid=%s  hls=%b useMp4Only=%b cookie=%s", Boolean.valueOf(canUseHls), Integer.valueOf(this.deviceStatus), this.playerVideoInfo.getCid(), this.playerVideoInfo.getVid(), Boolean.valueOf(this.useHls), false, TextUtils.isEmpty(this.userInfo.getLoginCookie()) ? "" : "***"));
        this.emptyQueryCount = 0;
        this.castUrl = null;
        this.pendingSeek = -1;
        this.positionLocked = true;
        this.castStartTime = 0L;
        this.deviceSelected = false;
        this.lastSwitchTime = 0L;
        this.position = 0;
        this.duration = 0;
        this.videoDuration = 0;
        this.deviceStatus = 6;
        notifyState(1);
        // The login cookie goes to the fetcher before each request, so a later user switch takes
        // effect on the next cast.
        this.vodUrlFetcher.setCookie(this.userInfo.getLoginCookie());
        int mediaType = DlnaHelper.getMediaType(this.activeDevice);
        org.cybergarage.upnp.d d = this.activeDevice.getDevice();
        if (d != null) {
            strModelName = d.t();
            strModelNumber = d.u();
            strManufacturer = d.s();
        } else {
            strModelName = null;
            strModelNumber = null;
            strManufacturer = null;
        }
        LogUtil.i(TAG, String.format("startCast() FriendlyName=%s ModelName=%s ModelNumber=%s Manufacter=%s mediaType=%d policyMediaType=%d deviceMediaType=%d USE_MP4_ONLY=%b", this.activeDevice.getFriendlyName(), strModelName, strModelNumber, strManufacturer, Integer.valueOf(mediaType), Integer.valueOf(DevicePolicy.getInstance().getMediaType(this.activeDevice)), Integer.valueOf(this.activeDevice.getMedia()), false));
        this.lastCastTime = System.currentTimeMillis();
        // Example: a device with media type 2 takes the type 1 path even when canUseHls is true,
        // and useHls becomes false for the session.
        if (mediaType != 2 && canUseHls) {
            this.useHls = true;
            String fmt = this.definition;
            if (TextUtils.equals(fmt, "hd")) {
                fmt = "mp4";
            }
            this.playRequestId = this.vodUrlFetcher.getDlnaUrl(TencentVideo.getApplicationContext(), this.playController, 3, this.playerVideoInfo.getCid(), this.playerVideoInfo.getVid(), fmt, this.playerVideoInfo.isNeedCharge(), false, "", null);
            return;
        }
        this.useHls = false;
        String fmt2 = this.definition;
        if (TextUtils.equals(fmt2, "hd")) {
            fmt2 = "mp4";
        }
        this.playRequestId = this.vodUrlFetcher.getDlnaUrl(TencentVideo.getApplicationContext(), this.playController, 1, this.playerVideoInfo.getCid(), this.playerVideoInfo.getVid(), fmt2, this.playerVideoInfo.isNeedCharge(), false, "", null);
    }

    /**
     * Runs only while playing. Clearing both fields first keeps a failed call from leaving old
     * strings behind. Listeners are told, with onStateChanged(2), only when the visible position
     * or duration changes.
     */
    private void queryPosition(int requestId, org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render) {
        int newDuration;
        if (this.deviceStatus != 3) {
            return;
        }
        this.positionInfo.a(null);
        this.positionInfo.b(null);
        boolean ok = controlPoint.a(render, this.positionInfo);
        LogUtil.i(TAG, String.format("doQueryPosition()=%b newPos=%s newDuration=%s oldPos=%d oldDuration=%d vinfoDuration=%d lastPos=%d lastDur=%d status=%d dontUpdatePos=%b lastSetPosTime=%d", Boolean.valueOf(ok), this.positionInfo.a(), this.positionInfo.b(), Integer.valueOf(this.position), Integer.valueOf(this.duration), Integer.valueOf(this.videoDuration), Integer.valueOf(this.lastPosition), Integer.valueOf(this.lastDuration), Integer.valueOf(this.deviceStatus), Boolean.valueOf(this.positionLocked), Long.valueOf(this.lastSetPositionTime)));
        notifyAction(requestId, !ok);
        // The status is checked again, because the controller call blocks and another message may
        // have changed it.
        if (!ok || this.deviceStatus != 3) {
            return;
        }
        // If the renderer gives no duration and none is known yet, a second controller call is
        // used. Once a duration is known, a zero report keeps the previous one.
        int newDuration2 = parseTimeToSeconds(this.positionInfo.b());
        if (newDuration2 <= 0 && this.duration == 0) {
            newDuration = parseTimeToSeconds(controlPoint.g(render));
        } else {
            newDuration = newDuration2;
        }
        boolean durationChanged = newDuration > 0 && newDuration != this.lastDuration;
        int newPos = 0;
        // the reported position is not trusted right after a seek
        if (!this.positionLocked && System.currentTimeMillis() - this.lastSetPositionTime > 1500) {
            newPos = parseTimeToSeconds(this.positionInfo.a());
        }
        // A position counts as new when it is positive and the duration changed, or nothing was
        // accepted yet, or the old position is past the old duration, or it moved. Example:
        // lastPosition 590, lastDuration 600, newPos 590 with the same duration is not a change.
        boolean positionChanged = newPos > 0 && (durationChanged || this.lastPosition <= 0 || this.lastPosition > this.lastDuration || newPos != this.lastPosition);
        boolean notify = false;
        // lastDuration is updated even when the visible duration stays the same, so the next poll
        // does not count the same value as new again.
        if ((durationChanged || positionChanged) && newDuration > 0) {
            this.lastDuration = newDuration;
            notify = newDuration != this.duration;
            if (notify) {
                this.duration = newDuration;
            }
        }
        if (positionChanged) {
            this.lastPosition = newPos;
            if (this.position != newPos) {
                notify = true;
                this.position = newPos;
            }
        }
        if (notify) {
            notifyState(2);
        }
    }

    /**
     * Applies only to play type 7 with a known duration. The tail is tailOffsetSec when positive,
     * else 6 s when stopped and 3 s otherwise. Example: total 600, tail 3, so positions above 597
     * count as the end.
     */
    private boolean isNearEnd(int position) {
        if (position <= 0 || 7 != this.playerVideoInfo.getPlayType()) {
            return false;
        }
        int total = getDuration();
        if (total <= 0) {
            return false;
        }
        int tailSec = this.tailOffsetSec > 0 ? (int) this.tailOffsetSec : this.deviceStatus == 1 ? 6 : 3;
        return position > total + (-tailSec);
    }

    /**
     * Resets the session, queues a STOP for the current device and reports status 0.
     */
    private void playNextOrFinish() {
        LogUtil.i(TAG, "playNextOrFinish()");
        stopPlayback(true, true);
        this.deviceStatus = 0;
        notifyState(1);
    }

    /**
     * Converts a renderer time string to whole seconds. Example: "01:02:03" gives 3600 + 120 + 3 =
     * 3723. Null, or text that does not match the whole pattern, gives 0.
     */
    private int parseTimeToSeconds(String time) {
        if (time == null) {
            return 0;
        }
        Matcher m = TIME_PATTERN.matcher(time);
        if (m.matches()) {
            return (UrlHashUtils.parseInt(m.group(1), 0) * 3600) + (UrlHashUtils.parseInt(m.group(2), 0) * 60) + UrlHashUtils.parseInt(m.group(3), 0);
        }
        return 0;
    }

    /**
     * Calls each live listener in turn, on the thread that called notifyState, while holding the
     * list lock. Listener code therefore runs inside that lock.
     */
    private void notifyState(int what) {
        int size;
        int called = 0;
        synchronized (this.listeners) {
            size = this.listeners.size();
            if (size > 0) {
                for (WeakReference<PlayerListener> ref : this.listeners) {
                    PlayerListener listener = ref.get();
                    if (listener != null) {
                        called++;
                        listener.onStateChanged(what);
                    }
                }
            }
        }
        LogUtil.i(TAG, String.format("callListeners(which=%d) listeners.size=%d called=%d status=%d statusErr=%d fetchErr=%d", Integer.valueOf(what), Integer.valueOf(size), Integer.valueOf(called), Integer.valueOf(this.deviceStatus), Integer.valueOf(this.errorCode), Integer.valueOf(this.fetchErrorCode)));
    }

    /**
     * Every listener receives every result and must filter by requestId. Internal calls use id 0.
     */
    private void notifyAction(int requestId, boolean fail) {
        int size;
        int called = 0;
        synchronized (this.listeners) {
            size = this.listeners.size();
            if (size > 0) {
                for (WeakReference<PlayerListener> ref : this.listeners) {
                    PlayerListener listener = ref.get();
                    if (listener != null) {
                        called++;
                        listener.onActionResult(requestId, fail);
                    }
                }
            }
        }
        LogUtil.i(TAG, String.format("callListeners(action=%d, err=%b) listeners.size=%d called=%d", Integer.valueOf(requestId), Boolean.valueOf(fail), Integer.valueOf(size), Integer.valueOf(called)));
    }

    private void notifyVideoInfo(TVK_NetVideoInfo info) {
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                for (WeakReference<PlayerListener> ref : this.listeners) {
                    PlayerListener listener = ref.get();
                    if (listener != null) {
                        listener.onVideoInfo(info);
                    }
                }
            }
        }
    }

    private void sendCommand(DlnaDeviceRecord device, String cmd, boolean isHls) {
        if (device != null && device.getDevice() != null) {
            device.getDevice();
        }
    }

    private void sendCommandRetry(DlnaDeviceRecord device, String cmd, boolean isHls) {
        if (device != null && device.getDevice() != null) {
            device.getDevice();
        }
    }

    /**
     * Reads the transport state and reports the request. The returned state is the renderer's
     * answer, "" for an empty answer that is tolerated, or null when polling is off, in error or
     * just failed. Empty answers end in error 2 after 4 in a row once a device is selected. Before
     * selection they end in error 2 after 8 in a row, or as soon as one arrives more than 16 s
     * after castStartTime.
     */
    private String queryStatus(int requestId, org.cybergarage.upnp.std.av.a.a controlPoint, org.cybergarage.upnp.d render, DlnaDeviceRecord device) {
        boolean closeLast;
        String state = controlPoint.a(render, this.statusInfo);
        LogUtil.i(TAG, String.format("doQueryStatus(action=%d),state=%s, status=%s, deviceStatus=%d, enableQueryStatus=%b position=%d duration=%d", Integer.valueOf(requestId), state, this.statusInfo.b, Integer.valueOf(this.deviceStatus), Boolean.valueOf(this.queryEnabled), Integer.valueOf(this.position), Integer.valueOf(this.duration)));
        notifyAction(requestId, TextUtils.isEmpty(state));
        if (!this.queryEnabled) {
            return null;
        }
        // Status 8 stops polling for good, until doPlay starts it again.
        if (this.deviceStatus == 8) {
            this.queryEnabled = false;
            this.handler.removeMessages(10);
            notifyState(1);
            return null;
        }
        if (TextUtils.isEmpty(state)) {
            this.emptyQueryCount++;
            if (this.deviceStatus != 8) {
                if (this.deviceSelected) {
                    closeLast = this.emptyQueryCount >= 4;
                } else if (this.emptyQueryCount < 8) {
                    closeLast = System.currentTimeMillis() - this.castStartTime > 16000;
                } else {
                    closeLast = true;
                }
                if (closeLast) {
                    sendCommand(this.activeDevice, "DISCONNECT", this.useHls);
                    setErrorStatus(2, 0);
                    return null;
                }
            }
            if (this.deviceStatus == 8) {
                return null;
            }
            state = "";
        } else {
            this.emptyQueryCount = 0;
        }
        // The previous status is kept to detect a transition, because a status change reaches
        // listeners only through the notify at the end of this method.
        int lastStatus = this.deviceStatus;
        if (state.equals("STOPPED")) {
            // Before selection a STOPPED report leaves the status unchanged, for example still 7
            // while the renderer loads.
            if (this.deviceSelected) {
                this.deviceStatus = 1;
                // A stop near the end of a VOD item counts as finished. The session is reset and a
                // STOP is queued.
                if (isNearEnd(this.position)) {
                    notifyState(1);
                    playNextOrFinish();
                    return null;
                }
                // a STOPPED report shortly after PLAYING is ignored
                if (System.currentTimeMillis() - this.lastPlayingTime <= 3000L) {
                    this.deviceStatus = lastStatus;
                }
            }
        } else if (state.startsWith("PAUSED_")) {
            if (this.deviceSelected) {
                this.deviceStatus = 2;
            }
        } else if (state.equals("PLAYING")) {
            this.lastPlayingTime = System.currentTimeMillis();
            this.deviceStatus = 3;
            if (this.deviceSelected) {
                System.currentTimeMillis();
                long switchTime = this.lastSwitchTime;
                // A seek that failed while paused is sent now that the renderer plays again.
                if (this.pendingSeek >= 0) {
                    int seekTo = this.pendingSeek;
                    this.pendingSeek = -1;
                    setPosition(seekTo, controlPoint, render);
                }
            }
        } else if (state.equals("TRANSITIONING")) {
            this.deviceStatus = 4;
        } else if (state.equals("NO_MEDIA_PRESENT")) {
            this.deviceStatus = 5;
        }
        boolean statusAccepted;
        // A device that reports no media, or has not reached PLAYING within 16 s of the URI being
        // set, is failed with error 3. setErrorStatus then moves on to the next candidate.
        if (!this.deviceSelected && (this.deviceStatus == 5 || System.currentTimeMillis() - this.castStartTime > 16000)) {
            sendCommandRetry(this.activeDevice, this.deviceStatus == 5 ? "STOP" : "TIMEOUT", this.useHls);
            setErrorStatus(3, 0);
            statusAccepted = false;
        } else {
            statusAccepted = true;
        }
        // Acts only on a real transition that was not turned into an error above. Listeners get
        // onStateChanged(1) in both branches.
        if (lastStatus != this.deviceStatus && statusAccepted) {
            if (this.deviceStatus == 3) {
                // First PLAYING of this cast: it marks the renderer as HLS-capable when HLS was
                // used and applies the start offset for play type 7. It also opens position reads
                // after a 1.5 s grace and makes the device the selected one.
                if (!this.deviceSelected) {
                    DlnaDeviceRecord current = this.activeDevice;
                    if (current != null && current.getDevice() != null) {
                        current.getDevice();
                    }
                    if (this.useHls) {
                        this.activeDevice.setMedia(1);
                    }
                    if (this.startPositionSec > 0 && this.playerVideoInfo.getPlayType() == 7) {
                        seek((int) this.startPositionSec);
                    }
                    this.lastSetPositionTime = System.currentTimeMillis();
                    this.positionLocked = false;
                    this.lastSwitchTime = System.currentTimeMillis();
                    this.deviceSelected = true;
                    LogUtil.i(TAG, String.format("DlnaHelper.selectDevice(%s)", device.getFriendlyName()));
                    DlnaHelper.selectDevice(device, true);
                }
            } else if (this.deviceStatus == 1 && this.deviceSelected && !this.stopRequested) {
                notifyState(1);
                stopPlayback(true, true);
                sendCommand(this.activeDevice, "STOP", this.useHls);
            }
            notifyState(1);
        }
        return state;
    }

    /**
     * Identity comparison makes a second add of the same object a no-op. Cleared references are
     * pruned along the way.
     */
    public void addListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        boolean exists = false;
        synchronized (this.listeners) {
            Iterator<WeakReference<PlayerListener>> it = this.listeners.iterator();
            while (it.hasNext()) {
                PlayerListener tmp = it.next().get();
                if (tmp == null) {
                    it.remove();
                } else if (tmp == listener) {
                    exists = true;
                }
            }
            if (!exists) {
                this.listeners.add(new WeakReference<>(listener));
            }
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getDeviceStatus() {
        return this.deviceStatus;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * A duration reported by the renderer wins. Before there is one, the fetch value is used,
     * which is -1 for live.
     */
    public int getDuration() {
        if (this.duration == 0) {
            return this.videoDuration;
        }
        return this.duration;
    }

    /**
     * Maps the raw volume onto 0..100 using the queried range. Example: range 0..50 and raw 25
     * give 50. With no range known (max ≤ min, as both start at 0), the raw value is only clamped.
     * A result of 0 returns defaultVolume in its place.
     */
    public int getVolumePercent() {
        int ret = this.volume;
        if (this.volumeRange[1] > this.volumeRange[0]) {
            if (ret > this.volumeRange[1]) {
                ret = this.volumeRange[1];
            } else if (ret < this.volumeRange[0]) {
                ret = this.volumeRange[0];
            }
            ret = ((ret - this.volumeRange[0]) * 100) / (this.volumeRange[1] - this.volumeRange[0]);
        }
        if (ret < 0) {
            ret = 0;
        } else if (ret > 100) {
            ret = 100;
        }
        return ret == 0 ? this.defaultVolume : ret;
    }

    public DlnaDeviceRecord getActiveDevice() {
        return this.activeDevice;
    }

    /**
     * Two records match when they are the same object or their device v() values are equal. A
     * missing device on either side gives false.
     */
    public boolean isActiveDevice(DlnaDeviceRecord device) {
        if (device == null || device.getDevice() == null || this.activeDevice == null || this.activeDevice.getDevice() == null) {
            return false;
        }
        if (device == this.activeDevice) {
            return true;
        }
        return device.getDevice().v() != null && device.getDevice().v().equals(this.activeDevice.getDevice().v());
    }

    /**
     * Restarts the cast on activeDevice. Play type 7 takes the VOD path and keeps the current HLS
     * choice; any other type takes the live path.
     */
    private boolean doReCast() {
        boolean ok = false;
        if (this.activeDevice != null) {
            ok = true;
        }
        if (ok) {
            if (this.playerVideoInfo.getPlayType() == 7) {
                startCast(this.useHls);
            } else {
                resetCast();
            }
        }
        LogUtil.i(TAG, String.format("doReCast()=%b activeDevice=%s vid=%s", Boolean.valueOf(ok), this.activeDevice, this.playerVideoInfo.getVid()));
        return ok;
    }

    /**
     * Starts a new selection round and moves playback to the chosen device: the old device is
     * stopped and the video is cast again.
     */
    public void switchDevice(DlnaDeviceRecord device) {
        synchronized (this.pickedDevices) {
            this.pickedDevices.clear();
            this.switchingDevice = true;
            pickNextDevice(device);
        }
    }

    /**
     * Starts a new selection round but only changes activeDevice; nothing is stopped or cast.
     */
    public void selectDevice(DlnaDeviceRecord device) {
        synchronized (this.pickedDevices) {
            this.pickedDevices.clear();
            this.switchingDevice = false;
            pickNextDevice(device);
        }
    }

    /**
     * Chooses among discovered devices whose b.b(k()) value equals that of the given device. It
     * sorts them with DevicePolicy and takes the first UDN not yet tried in this round, recording
     * it. If no candidate is left, the given device is kept. It returns true when the chosen
     * device differs from the given one.
     */
    private boolean pickNextDevice(DlnaDeviceRecord device) {
        LogUtil.i(TAG, "pickNextDevice(), (device == null) = " + (device == null));
        if (device == null) {
            return false;
        }
        List<DlnaDeviceRecord> devices = DeviceDiscovery.getInstance().getDevices();
        DlnaDeviceRecord tmp = device;
        if (devices != null && devices.size() > 0) {
            if (device.getDevice() != null) {
                // only devices on the same host are candidates
                String ip = org.cybergarage.http.b.b(device.getDevice().k());
                int n = devices.size();
                // Walking backwards lets items be removed by index without skipping the next one.
                for (int i = n - 1; i >= 0; i--) {
                    DlnaDeviceRecord record = devices.get(i);
                    if (record.getDevice() == null || !ip.equals(org.cybergarage.http.b.b(record.getDevice().k()))) {
                        devices.remove(i);
                    }
                }
            }
            if (devices.size() > 0) {
                DevicePolicy.sortDevices(devices);
                synchronized (this.pickedDevices) {
                    int n2 = devices.size();
                    int i2 = 0;
                    while (true) {
                        if (i2 >= n2) {
                            // every candidate was tried already
                            tmp = device;
                            break;
                        }
                        tmp = devices.get(i2);
                        if (this.pickedDevices.indexOf(tmp.udn) >= 0) {
                            i2++;
                        } else {
                            this.pickedDevices.add(tmp.udn);
                            break;
                        }
                    }
                }
            }
        }
        LogUtil.i(TAG, "setActiveDevice(), (device == null) = " + (tmp == null));
        // Example: A failed before PLAYING and B is untried, so B becomes active. If every
        // candidate is tried, the fallback is the failed device itself. It is still activeDevice,
        // so nothing is started.
        if (tmp != null && tmp != this.activeDevice) {
            LogUtil.i(TAG, "setActiveDevice(), isSwitchDevice = " + this.switchingDevice);
            if (this.switchingDevice) {
                TVK_PlayerVideoInfo vinfo = this.playerVideoInfo;
                boolean valid;
                if (vinfo == null) {
                    LogUtil.printTag("ControlModel.java", 0, 10, TAG, "isValidForInParam ,videoInfo is null");
                    valid = false;
                } else if (!TextUtils.isEmpty(vinfo.getVid()) && (6 == vinfo.getPlayType() || 7 == vinfo.getPlayType())) {
                    valid = true;
                } else {
                    LogUtil.printTag("ControlModel.java", 0, 10, TAG, "isValidForInParam ,vid is empty or type wrong");
                    valid = false;
                }
                if (!valid) {
                    LogUtil.printTag("ControlModel.java", 0, 10, TAG, "setActiveDevice() videoInfo is illegal");
                    setErrorStatus(4, 0);
                } else {
                    // The stop carries the old device; the session is not reset, so the video info
                    // stays for the new cast.
                    stopPlayback(false, true);
                    this.activeDevice = tmp;
                    LogUtil.i(TAG, String.format("queryVolumeRange() status=%d", Integer.valueOf(this.deviceStatus)));
                    this.handler.obtainMessage(13, nextRequestId(), 0, this.activeDevice).sendToTarget();
                    doReCast();
                }
            } else {
                this.activeDevice = tmp;
            }
        } else {
            LogUtil.i(TAG, "setActiveDevice(), (device == activeDevice) = " + (tmp == this.activeDevice));
        }
        return !device.udn.equals(tmp.udn);
    }

    // request ids are never 0
    private int nextRequestId() {
        int ret;
        synchronized (this.seqLock) {
            this.requestSeq++;
            if (this.requestSeq == 0) {
                this.requestSeq++;
            }
            ret = this.requestSeq;
        }
        return ret;
    }

    /**
     * Only while paused or playing; otherwise returns 0 and sends nothing. The percent is clamped
     * to 0..100 and stored as defaultVolume. It is then scaled into the renderer range when one is
     * known. Example: range 0..50 and 40% give 20.
     */
    public int setVolume(int vol) {
        int requestId = 0;
        if (this.deviceStatus == 3 || this.deviceStatus == 2) {
            if (vol < 0) {
                vol = 0;
            } else if (vol > 100) {
                vol = 100;
            }
            this.defaultVolume = vol;
            if (this.volumeRange[1] > this.volumeRange[0]) {
                vol = (((this.volumeRange[1] - this.volumeRange[0]) * vol) / 100) + this.volumeRange[0];
            }
            requestId = nextRequestId();
            this.handler.obtainMessage(5, requestId, vol).sendToTarget();
        }
        return requestId;
    }

    /**
     * Only while paused or playing, with seconds ≥ 0. The visible position changes at once and
     * position reads stay locked until the seek finishes. A target near the end while playing
     * finishes the item in place of seeking.
     */
    public int seek(int seconds) {
        int requestId = 0;
        if ((this.deviceStatus == 3 || this.deviceStatus == 2) && seconds >= 0) {
            requestId = nextRequestId();
            this.position = seconds;
            this.pendingSeek = -1;
            this.positionLocked = true;
            if (isNearEnd(seconds) && this.deviceStatus == 3) {
                playNextOrFinish();
            } else {
                this.handler.obtainMessage(7, requestId, seconds).sendToTarget();
            }
        }
        return requestId;
    }

    /**
     * A new session starts only when there is no current video, the vid differs, or the format
     * differs from the current one. Otherwise it returns 0 and posts nothing, yet the video info,
     * user info and offsets are still replaced. A null user info is replaced by an empty one.
     * Example: st = 90500 ms gives a 90 s start.
     */
    public int startPlay(TVK_UserInfo uinfo, TVK_PlayerVideoInfo info, String format, long st, long et) {
        int requestId = 0;
        if (TextUtils.isEmpty(format)) {
            format = "hd";
        }
        // The current session is reset and its device stopped before the new format is stored.
        if (this.playerVideoInfo == null || !this.playerVideoInfo.getVid().equals(info.getVid()) || TextUtils.isEmpty(this.definition) || !format.equals(this.definition)) {
            stopPlayback(true, true);
            this.definition = format;
            requestId = nextRequestId();
        } else {
            LogUtil.i(TAG, "vid and format maybe the same with current play");
        }
        this.playerVideoInfo = info;
        this.userInfo = uinfo;
        if (this.userInfo == null) {
            this.userInfo = new TVK_UserInfo();
        }
        this.startPositionSec = st / 1000;
        this.tailOffsetSec = et / 1000;
        // posted once the session is set: the handler reads it on its own thread. Play type 6
        // goes through live info. Every other type goes through the VOD URL fetcher.
        if (requestId != 0) {
            this.handler.obtainMessage(info.getPlayType() == 6 ? 15 : 1, requestId, 0).sendToTarget();
        }
        return requestId;
    }

    /**
     * Posts even when no device is active; the handler then reports the request as failed.
     */
    public int play() {
        LogUtil.i(TAG, String.format("play() status=%d", Integer.valueOf(this.deviceStatus)));
        int ret = nextRequestId();
        this.handler.obtainMessage(2, ret, 0).sendToTarget();
        return ret;
    }

    public int pause() {
        LogUtil.i(TAG, String.format("pause() status=%d", Integer.valueOf(this.deviceStatus)));
        int ret = nextRequestId();
        this.handler.obtainMessage(3, ret, 0).sendToTarget();
        return ret;
    }

    /**
     * Always stops polling. With reset it clears the session to status 0 and drops the video and
     * user info. With stop it queues message 4 for the device that is active now, and returns that
     * request id, or 0 when nothing was queued.
     */
    private int stopPlayback(boolean reset, boolean stop) {
        int requestId = 0;
        this.queryEnabled = false;
        this.handler.removeMessages(10);
        LogUtil.i(TAG, "stop() reset = " + reset + "; stopDevice = " + stop);
        if (reset) {
            this.deviceStatus = 0;
            this.videoDuration = 0;
            this.duration = 0;
            this.position = 0;
            this.errorCode = 0;
            this.playRequestId = 0;
            this.errorText = "";
            this.emptyQueryCount = 0;
            this.deviceSelected = false;
            this.lastSwitchTime = 0L;
            this.castStartTime = 0L;
            this.pendingSeek = -1;
            this.positionLocked = true;
            this.castUrl = null;
            this.playerVideoInfo = null;
            this.userInfo = null;
        }
        if (stop) {
            requestId = nextRequestId();
            this.handler.obtainMessage(4, requestId, 0, this.activeDevice).sendToTarget();
        }
        return requestId;
    }

    public int stop() {
        LogUtil.i(TAG, String.format("stop() status=%d", Integer.valueOf(this.deviceStatus)));
        // Listeners see status 1 and then 0, because playNextOrFinish resets the session.
        this.deviceStatus = 1;
        notifyState(1);
        playNextOrFinish();
        return 0;
    }

    /**
     * If the parser does not support that feature, the fallback only turns off entity expansion.
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // the response comes from the network: no DTDs, no external entities
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        return factory;
    }

    /**
     * Builds definition and preview data from a live answer, as XML when the text contains "<?xml"
     * and as JSON otherwise. The i-th fn is paired with the i-th fnname, so fnname needs at least
     * as many entries as fn, or the parse throws and message 16 only logs it.
     */
    private TVK_NetVideoInfo parseLiveInfo(String strLiveInfo) throws Exception {
        if (TextUtils.isEmpty(strLiveInfo)) {
            throw new Exception("get live vinfo return null");
        }
        TVK_NetVideoInfo info = new TVK_NetVideoInfo();
        if (strLiveInfo.contains("<?xml")) {
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(strLiveInfo)));
            NodeList fnNode = document.getElementsByTagName("fn");
            NodeList fnNameNode = document.getElementsByTagName("fnname");
            if (fnNode != null && fnNameNode != null) {
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= fnNode.getLength()) {
                        break;
                    }
                    TVK_NetVideoInfo.DefnInfo tmp = new TVK_NetVideoInfo.DefnInfo();
                    tmp.setmDefn(fnNode.item(i2).getTextContent());
                    tmp.setmDefnName(fnNameNode.item(i2).getTextContent());
                    info = mergeDefinition(info, tmp);
                    i = i2 + 1;
                }
            }
            NodeList defnNode = document.getElementsByTagName("defn");
            TVK_NetVideoInfo.DefnInfo cur = new TVK_NetVideoInfo.DefnInfo();
            if (defnNode != null && defnNode.getLength() > 0) {
                cur.setmDefn(defnNode.item(0).getTextContent());
                info.setCurDefinition(normalizeDefinition(cur));
            }
            NodeList totalPlayTimeNode = document.getElementsByTagName("totalplaytime");
            if (totalPlayTimeNode != null && totalPlayTimeNode.getLength() > 0) {
                info.setPrePlayTime(Integer.parseInt(totalPlayTimeNode.item(0).getTextContent()));
            }
            // getElementsByTagName never returns null. With no bullet_flag, item(0) is null, the
            // read throws, and the flag is stored as 0.
            NodeList bulletFlagNode = document.getElementsByTagName("bullet_flag");
            if (bulletFlagNode != null) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(bulletFlagNode.item(0).getTextContent());
                } catch (Exception e) {
                    LogUtil.printException(TAG, e);
                }
                info.setDanmuState(flag);
            }
            NodeList isPayNode = document.getElementsByTagName("ispay");
            if (isPayNode != null && isPayNode.getLength() > 0) {
                info.setNeedPay(Integer.parseInt(isPayNode.item(0).getTextContent()));
            }
            NodeList isUserPayNode = document.getElementsByTagName("isuserpay");
            if (isUserPayNode != null && isUserPayNode.getLength() > 0) {
                info.setPay(Integer.parseInt(isUserPayNode.item(0).getTextContent()));
            }
            NodeList preViewCntNode = document.getElementsByTagName("previewcnt");
            if (preViewCntNode != null && preViewCntNode.getLength() > 0) {
                info.setPrePlayCountPerDay(Integer.parseInt(preViewCntNode.item(0).getTextContent()));
            }
            NodeList restPreViewCntNode = document.getElementsByTagName("restpreviewcnt");
            if (restPreViewCntNode != null && restPreViewCntNode.getLength() > 0) {
                info.setRestPrePlayCount(Integer.parseInt(restPreViewCntNode.item(0).getTextContent()));
            }
        } else {
            JSONObject json = new JSONObject(strLiveInfo);
            if (json.has("iretcode")) {
                info.setRetCode(json.getInt("iretcode"));
            }
            if (json.has("type")) {
                info.setSubErrType(json.getInt("type"));
            }
            if (json.has("errinfo")) {
                info.setErrInfo(json.getString("errinfo"));
            }
            if (json.has("defn")) {
                TVK_NetVideoInfo.DefnInfo cur2 = new TVK_NetVideoInfo.DefnInfo();
                cur2.setmDefn(json.getString("defn"));
                info.setCurDefinition(normalizeDefinition(cur2));
            }
            if (json.has("formats")) {
                JSONArray formatArray = json.getJSONArray("formats");
                int i3 = 0;
                while (true) {
                    int i4 = i3;
                    if (i4 >= formatArray.length()) {
                        break;
                    }
                    TVK_NetVideoInfo.DefnInfo scr = new TVK_NetVideoInfo.DefnInfo();
                    if (formatArray.getJSONObject(i4).has("fn")) {
                        scr.setmDefn(formatArray.getJSONObject(i4).getString("fn"));
                    }
                    if (formatArray.getJSONObject(i4).has("fnname")) {
                        scr.setmDefnName(formatArray.getJSONObject(i4).getString("fnname"));
                    }
                    if (formatArray.getJSONObject(i4).has("vip")) {
                        scr.setVip(formatArray.getJSONObject(i4).getInt("vip"));
                    }
                    formatArray.getJSONObject(i4).has("id");
                    formatArray.getJSONObject(i4).has("defnname");
                    formatArray.getJSONObject(i4).has("defnrate");
                    // A current definition without a name takes the name and vip flag of the
                    // format entry with the same code.
                    if (info.getCurDefinition() != null && TextUtils.isEmpty(info.getCurDefinition().getmDefnName())) {
                        TVK_NetVideoInfo.DefnInfo cui = info.getCurDefinition();
                        if (cui.getmDefn().equalsIgnoreCase(scr.getmDefn())) {
                            cui.setmDefnName(scr.getmDefnName());
                            cui.setVip(scr.isVip());
                        }
                    }
                    info = mergeDefinition(info, scr);
                    i3 = i4 + 1;
                }
            }
            if (json.has("totalplaytime")) {
                info.setPrePlayTime(json.getInt("totalplaytime"));
            }
            if (json.has("ispay")) {
                info.setNeedPay(json.getInt("ispay"));
            }
            if (json.has("isuserpay")) {
                info.setPay(json.getInt("isuserpay"));
            }
            if (json.has("previewcnt")) {
                info.setPrePlayCountPerDay(json.getInt("previewcnt"));
            }
            if (json.has("restpreviewcnt")) {
                info.setRestPrePlayCount(json.getInt("restpreviewcnt"));
            }
            if (json.has("iretcode")) {
                info.setRetCode(json.getInt("iretcode"));
            }
            if (json.has("type")) {
                info.setSubErrType(json.getInt("type"));
            }
            if (json.has("errinfo")) {
                info.setErrInfo(json.getString("errinfo"));
            }
            if (json.has("bullet_flag")) {
                info.setDanmuState(json.getInt("bullet_flag"));
            }
        }
        // Without a current definition the result falls back to "hd" with its default label. The
        // list is filled with the current definition only when it was never created.
        if (info.getCurDefinition() == null) {
            TVK_NetVideoInfo.DefnInfo curdfn = new TVK_NetVideoInfo.DefnInfo();
            curdfn.setmDefn("hd");
            curdfn.setmDefnName(this.definitionNames.get("hd"));
            curdfn.setVip(0);
            info.setCurDefinition(curdfn);
        } else {
            info.setCurDefinition(normalizeDefinition(info.getCurDefinition()));
        }
        if (info.getDefinitionList() == null) {
            info.addDefinition(info.getCurDefinition());
        }
        return info;
    }

    /**
     * Builds the same data from a VOD answer. In XML, each fi gives a format code, a selected flag
     * (sl equal to 1) and a name, and each vi gives danmu flag, duration, file size and title.
     * JSON is read only when "s" is "o"; any other answer yields just the default "hd" definition.
     */
    private TVK_NetVideoInfo parseVideoInfo(String strVideoInfo) throws Exception {
        if (TextUtils.isEmpty(strVideoInfo)) {
            throw new Exception("param is null or empty");
        }
        TVK_NetVideoInfo info = new TVK_NetVideoInfo();
        if (strVideoInfo.contains("<?xml")) {
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(strVideoInfo)));
            NodeList fiNode = document.getElementsByTagName("fi");
            for (int i = 0; i < fiNode.getLength(); i++) {
                NodeList fiChildNodeList = fiNode.item(i).getChildNodes();
                boolean isSelected = false;
                String fmt = "";
                String cname = "";
                for (int j = 0; j < fiChildNodeList.getLength(); j++) {
                    if (fiChildNodeList.item(j).getNodeName().equalsIgnoreCase("name")) {
                        fmt = fiChildNodeList.item(j).getTextContent();
                    } else if (fiChildNodeList.item(j).getNodeName().equalsIgnoreCase("br")) {
                    } else {
                        if (fiChildNodeList.item(j).getNodeName().equalsIgnoreCase("sl")) {
                            isSelected = Integer.parseInt(fiChildNodeList.item(j).getTextContent()) == 1;
                        } else if (fiChildNodeList.item(j).getNodeName().equalsIgnoreCase("cname")) {
                            cname = fiChildNodeList.item(j).getTextContent();
                        }
                    }
                }
                TVK_NetVideoInfo.DefnInfo tmp = new TVK_NetVideoInfo.DefnInfo();
                tmp.setmDefn(fmt);
                if (!TextUtils.isEmpty(cname)) {
                    // A name given in the answer is passed through UrlHashUtils.decode. Without
                    // one, the label table is used, which gives null for an unknown code.
                    tmp.setmDefnName(UrlHashUtils.decode(cname));
                } else {
                    tmp.setmDefnName(this.definitionNames.get(fmt));
                }
                if (isSelected) {
                    info.setCurDefinition(tmp);
                }
                info = mergeDefinition(info, tmp);
            }
            NodeList viInfoNodeList = document.getElementsByTagName("vi");
            for (int k = 0; k < viInfoNodeList.getLength(); k++) {
                NodeList viChildNodeList = viInfoNodeList.item(k).getChildNodes();
                for (int l = 0; l < viChildNodeList.getLength(); l++) {
                    if (viChildNodeList.item(l).getNodeName().equalsIgnoreCase("dm")) {
                        int flag = 0;
                        try {
                            flag = Integer.parseInt(viChildNodeList.item(l).getTextContent());
                        } catch (Exception e) {
                            LogUtil.printException(TAG, e);
                        }
                        info.setDanmuState(flag);
                    } else if (!viChildNodeList.item(l).getNodeName().equalsIgnoreCase("ch")) {
                        if (!viChildNodeList.item(l).getNodeName().equalsIgnoreCase("st")) {
                            if (viChildNodeList.item(l).getNodeName().equalsIgnoreCase("td")) {
                                info.setDuration((int) UrlHashUtils.parseDouble(viChildNodeList.item(l).getTextContent(), 0.0d));
                            } else if (viChildNodeList.item(l).getNodeName().equalsIgnoreCase("fs")) {
                                info.setFileSize(UrlHashUtils.parseLong(viChildNodeList.item(l).getTextContent(), 0L));
                            } else if (viChildNodeList.item(l).getNodeName().equalsIgnoreCase("ti")) {
                                info.setmTitle(viChildNodeList.item(l).getTextContent());
                            }
                        }
                    }
                }
            }
            NodeList previewNodeList = document.getElementsByTagName("preview");
            if (previewNodeList.getLength() > 0) {
                info.setPrePlayTime(UrlHashUtils.parseInt(previewNodeList.item(0).getTextContent(), 0));
            }
            NodeList exemNodeList = document.getElementsByTagName("exem");
            if (exemNodeList.getLength() > 0) {
                info.setmExem(UrlHashUtils.parseInt(exemNodeList.item(0).getTextContent(), 0));
            }
            NodeList liNodeList = document.getElementsByTagName("li");
            if (liNodeList != null && liNodeList.getLength() >= 1) {
                liNodeList.item(0).getChildNodes();
            }
        } else {
            JSONObject json = new JSONObject(strVideoInfo);
            if ("o".equals(json.getString("s"))) {
                JSONObject fl = json.getJSONObject("fl");
                JSONArray fi = fl.getJSONArray("fi");
                String fmt2 = "";
                String cname2 = "";
                for (int i2 = 0; i2 < fi.length(); i2++) {
                    TVK_NetVideoInfo.DefnInfo tmp2 = new TVK_NetVideoInfo.DefnInfo();
                    cname2 = "";
                    if (fi.getJSONObject(i2).has("name")) {
                        // The code variable is declared outside the loop, so an entry without
                        // "name" reuses the previous entry's code.
                        fmt2 = fi.getJSONObject(i2).optString("name");
                    }
                    if (fi.getJSONObject(i2).has("cname")) {
                        cname2 = fi.getJSONObject(i2).optString("cname");
                    }
                    tmp2.setmDefn(fmt2);
                    if (!TextUtils.isEmpty(cname2)) {
                        tmp2.setmDefnName(UrlHashUtils.decode(cname2));
                    } else {
                        tmp2.setmDefnName(this.definitionNames.get(fmt2));
                    }
                    if (fi.getJSONObject(i2).optInt("sl") == 1) {
                        info.setCurDefinition(tmp2);
                    }
                    info = mergeDefinition(info, tmp2);
                }
                JSONObject vl = json.getJSONObject("vl");
                JSONArray viArray = vl.getJSONArray("vi");
                // Only the first vi entry is read. A missing vi array or an empty one makes the
                // parse throw.
                if (viArray.getJSONObject(0).has("dm")) {
                    int flag2 = 0;
                    try {
                        flag2 = Integer.parseInt(viArray.getJSONObject(0).getString("dm"));
                    } catch (Exception e2) {
                        LogUtil.printException(TAG, e2);
                    }
                    info.setDanmuState(flag2);
                }
                if (viArray.getJSONObject(0).has("td")) {
                    info.setDuration((int) viArray.getJSONObject(0).getDouble("td"));
                }
                if (viArray.getJSONObject(0).has("fs")) {
                    info.setFileSize(viArray.getJSONObject(0).getLong("fs"));
                }
                viArray.getJSONObject(0).has("ll");
                if (json.has("preview")) {
                    info.setPrePlayTime(json.getInt("preview"));
                }
            }
        }
        if (info.getCurDefinition() == null) {
            TVK_NetVideoInfo.DefnInfo curdfn = new TVK_NetVideoInfo.DefnInfo();
            curdfn.setmDefn("hd");
            curdfn.setmDefnName(this.definitionNames.get("hd"));
            curdfn.setVip(0);
            info.setCurDefinition(curdfn);
        } else {
            info.setCurDefinition(normalizeDefinition(info.getCurDefinition()));
        }
        if (info.getDefinitionList() == null) {
            info.addDefinition(info.getCurDefinition());
        }
        return info;
    }

    /**
     * Normalizes the entry and appends it. For "hd" only: if the list already has an "hd" entry, a
     * new one carrying the default "hd" label is skipped, and one with its own label replaces the
     * old one. Example: "mp4" normalizes to "hd" with the default label, so it is skipped when
     * "hd" exists. Other codes are always appended, duplicates included.
     */
    private TVK_NetVideoInfo mergeDefinition(TVK_NetVideoInfo vInfo, TVK_NetVideoInfo.DefnInfo defn) {
        TVK_NetVideoInfo.DefnInfo temp = normalizeDefinition(defn);
        boolean isNeedRemove = false;
        boolean isNeedAdd = true;
        TVK_NetVideoInfo.DefnInfo existItem = null;
        if (temp.getmDefn().equalsIgnoreCase("hd") && vInfo.getDefinitionList() != null) {
            Iterator<TVK_NetVideoInfo.DefnInfo> it = vInfo.getDefinitionList().iterator();
            while (it.hasNext()) {
                TVK_NetVideoInfo.DefnInfo tempItem = it.next();
                if (tempItem.getmDefn().compareToIgnoreCase("hd") == 0) {
                    // a second "hd" entry replaces the first one only when it has its own name
                    if (temp.getmDefnName().compareToIgnoreCase(this.definitionNames.get("hd")) != 0) {
                        existItem = tempItem;
                        isNeedRemove = true;
                    } else {
                        isNeedAdd = false;
                    }
                    break;
                }
            }
        }
        if (vInfo.getDefinitionList() != null && isNeedRemove && existItem != null) {
            LogUtil.printTag("ControlModel.java", 0, 40, TAG, "isNeedRemove");
            vInfo.getDefinitionList().remove(existItem);
        }
        if (isNeedAdd) {
            vInfo.addDefinition(temp);
        }
        return vInfo;
    }

    /**
     * Changes the given object and returns it. "mp4" becomes "hd" with the "hd" label. A missing
     * name is filled from the table, which stays null for an unknown code.
     */
    private TVK_NetVideoInfo.DefnInfo normalizeDefinition(TVK_NetVideoInfo.DefnInfo defn) {
        if (defn == null) {
            return null;
        }
        if (defn.getmDefn().equalsIgnoreCase("mp4")) {
            defn.setmDefn("hd");
            defn.setmDefnName(this.definitionNames.get("hd"));
        }
        if (TextUtils.isEmpty(defn.getmDefnName())) {
            defn.setmDefnName(this.definitionNames.get(defn.getmDefn()));
        }
        return defn;
    }

    /**
     * Records the error, reports status 8, then resets the session and stops the device. If no
     * device had reached PLAYING, the saved video and user info are put back so that
     * pickNextDevice can cast on the next candidate.
     */
    private void setErrorStatus(int statusError, int fetchError) {
        LogUtil.i(TAG, String.format("setErrorStatus(err=%d, fetchErr=%d)", Integer.valueOf(statusError), Integer.valueOf(fetchError)));
        this.fetchErrorCode = fetchError;
        this.errorCode = statusError;
        this.deviceStatus = 8;
        notifyState(1);
        boolean go = this.deviceSelected;
        DlnaDeviceRecord lastDevice = this.activeDevice;
        TVK_PlayerVideoInfo lastVideoInfo = this.playerVideoInfo;
        TVK_UserInfo lastUserInfo = this.userInfo;
        stopPlayback(true, true);
        // a device that never started playing is replaced by the next candidate
        if (!go) {
            this.playerVideoInfo = lastVideoInfo;
            this.userInfo = lastUserInfo;
            // Example: candidates A and B, A fails, so B is picked. In switch mode, doReCast sets
            // status 6 and the info is kept. If B fails too, no untried candidate is left; status
            // stays 0 and the info is cleared.
            pickNextDevice(lastDevice);
            // the session info is kept only while a cast on another candidate is starting
            if (this.deviceStatus != 6) {
                this.playerVideoInfo = null;
                this.userInfo = null;
            }
        }
    }
}
