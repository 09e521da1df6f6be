package com.tencent.qqlive.mediaplayer.logic;

import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.UrlHashUtils;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import org.json.JSONException;

/**
 * The PlayEngine a play is started with: turns the download proxy's answers into video-info
 * events on the main thread (so they come after the caller has the play's id): the play's vinfo
 * as onPlayInfoData (a VideoInfo, null for a vinfo that can't be read), its error string
 * "101;code.subCode" as onPlayInfoError(code). These go to the listener it was made with, if any;
 * a subclass may take them, and the other hooks, itself.
 */
public class PlayInfoCallback implements PlayEngine, PlayInfoListener {

    private static final String TAG = "MediaPlayerMgr";
    private final PlayInfoListener listener;

    public PlayInfoCallback() {
        this(null);
    }

    public PlayInfoCallback(PlayInfoListener listener) {
        this.listener = listener;
    }

    /** extra info the proxy asks for the play; none here */
    public String getExtraInfo(int requestId) {
        return null;
    }

    public void onProgress(long totalDuration, long currentPos) {
    }

    public void onCommand(int requestId, String cmd, Object param) {
    }

    public void onPlayInfoErrorInfo(int requestId, int errorCode, String errorInfo) {
    }

    @Override
    public void onPlayInfoError(int requestId, int errorCode, Object extra) {
        if (listener != null) {
            listener.onPlayInfoError(requestId, errorCode, extra);
        }
    }

    @Override
    public void onPlayInfoData(int requestId, VideoInfo info) {
        if (listener != null) {
            listener.onPlayInfoData(requestId, info);
        }
    }

    @Override
    public void setDataInfo(final int key, Object data, PlayDataInfo dataInfo) {
        VideoInfo info = null;
        try {
            info = new VideoInfo(dataInfo.getData(), data instanceof TVK_GetInfoResponse ? (TVK_GetInfoResponse) data : null);
        } catch (JSONException e) {
            LogUtil.logException(TAG, e);
        }
        final VideoInfo videoInfo = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPlayInfoData(key, videoInfo);
            }
        });
    }

    @Override
    public void setStringObjectValue(final int key, String value, final Object extra) {
        String code = value == null ? "" : value.substring(value.indexOf(';') + 1);
        final int errorCode = UrlHashUtils.parseInt(code.indexOf('.') < 0 ? code : code.substring(0, code.indexOf('.')), -1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPlayInfoError(key, errorCode, extra);
            }
        });
    }

    @Override
    public String getStringAt(int index) {
        return getExtraInfo(index);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public Object invokeCommand(int command, Object arg1, Object arg2, Object arg3) {
        return null;
    }

    @Override
    public void playAction(int action) {
    }

    @Override
    public void seekRange(long start, long end) {
    }

    @Override
    public void selectIndex(int index) {
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public void setPath(String path) {
    }

    @Override
    public void setStringValue(int key, String value) {
    }

    @Override
    public void setIntStringValue(int key, int intValue, String value) {
    }

    @Override
    public void setStringIntValue(String key, int value) {
    }

    @Override
    public void setKeyValue(String key, String value) {
    }

    @Override
    public void setPairValue(int first, int second) {
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void setState(int state) {
    }
}
