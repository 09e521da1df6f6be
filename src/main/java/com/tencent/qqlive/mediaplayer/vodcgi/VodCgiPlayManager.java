package com.tencent.qqlive.mediaplayer.vodcgi;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.httpproxy.DeviceInfoManager;
import com.tencent.httpproxy.LocalPlayManager;
import com.tencent.httpproxy.PlayerConfigManager;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.httpproxy.info.PlayInfo;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.httpproxy.vinfo.RequestParams;
import com.tencent.httpproxy.vinfo.VinfoCache;
import com.tencent.httpproxy.vinfo.VinfoRequester;
import com.tencent.httpproxy.vinfo.VinfoTiming;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The play manager FactoryManager hands out while the play service is not bound (or its engine
 * is the default one): the service's manager in this process, which asks the video-info CGI itself
 * (VinfoRequester through the host's network listener, as helper.PlayManager does) and then plays
 * by the answer.
 */
public class VodCgiPlayManager extends LocalPlayManager {

    private static final String TAG = "downloadProxy";
    /** Static: FactoryManager builds a new manager for each call until the service is bound. */
    private static int nextPlayId = 100;

    /** What a play does with its final video info. */
    private interface Opener {
        void open(int playId, String vinfo);
    }

    @Override
    public int startOnlineOrOfflinePlay(final Context context, int dltype, String cid, final String vid,
            final String format, boolean charge, boolean live, int useCacheFlag, final PlayEngine listener,
            final Map<String, String> statInfo, Map<String, String> headers) {
        final int type = dltype == 0 ? 3 : dltype;
        return request(vid, format, charge, type, headers, statInfo == null ? null : statInfo.get("play_sequence_id"),
                listener, new Opener() {
                    public void open(int playId, String vinfo) {
                        startPlayByVinfo(context, playId, type, "", vid, format, listener, statInfo, vinfo);
                    }
                });
    }

    @Override
    public int setNextVid(final Context context, final String vid, final String format, final boolean charge,
            final boolean live, final boolean playing, final long startTime, final long duration,
            final Map<String, String> headers) {
        return request(vid, format, charge, 0, headers, null, null, new Opener() {
            public void open(int playId, String vinfo) {
                setNextVidByVinfo(context, playId, vid, format, charge, live, playing, startTime, duration, headers, vinfo);
            }
        });
    }

    /**
     * The vinfo of the listener's play: the answer kept under its id.
     */
    @Override
    protected Object dataOf(int playId) {
        TVK_GetInfoResponse vinfo = VinfoCache.getInstance().getVinfoById(playId);
        return vinfo == null ? "" : vinfo;
    }

    /**
     * Sends the request and answers the play's id at once; the final answer (after at most three
     * retries of an 85/-3 with the server's time) is kept under the id and opened. A failed request
     * reaches the listener as "101;1403000.errCode".
     */
    private int request(final String vid, String format, boolean charge, int dltype, Map<String, String> headers,
            final String flowId, final PlayEngine listener, final Opener opener) {
        final int playId;
        synchronized (VodCgiPlayManager.class) {
            playId = ++nextPlayId;
        }
        final Map<String, String> appParams = headers == null ? new HashMap<String, String>() : headers;
        final RequestParams param = new RequestParams.Builder(vid).setUserAgent(format).setOffset(dltype)
                .setLength(charge ? 1 : 0).setRetryCount(1).setBitrate(8)
                .setCacheKey(DeviceInfoManager.getInstance().getDeviceId())
                .setVideoId(DeviceInfoManager.getInstance().getDeviceModel())
                .setToken(PlayerConfigManager.getInstance().getToken()).setHeaders(appParams)
                .setReferer(getPlayInfo(playId, "upc")).build();
        final VinfoRequester requester = new VinfoRequester();
        TVK_SDKMgr.NetworkResponseCallback callback = new TVK_SDKMgr.NetworkResponseCallback() {
            private int retryLeft = 3;

            @Override
            public void onResponse(int errCode, Object response) {
                if (!(response instanceof TVK_GetInfoResponse)) {
                    HttpProxyLog.log("VodCgiPlayManager.java", 0, 6, TAG, "getvinfo failed: " + errCode + " " + vid);
                    if (listener != null) {
                        listener.setStringObjectValue(playId, String.format("%d;%d.%d", 101, 1403000, errCode), null);
                    }
                    return;
                }
                TVK_GetInfoResponse vinfo = (TVK_GetInfoResponse) response;
                if (vinfo.b.a == 85 && vinfo.b.b == -3 && --retryLeft >= 0) {
                    VinfoTiming.curTime = vinfo.b.d;
                    VinfoTiming.rand = vinfo.b.e;
                    VinfoTiming.receivedAt = SystemClock.elapsedRealtime();
                    requester.requestVinfo(param, appParams.get("previd"), flowId, appParams, this);
                } else {
                    VinfoCache.getInstance().putVinfoById(playId, vinfo);
                    opener.open(playId, new PlayInfo(vinfo).toString());
                }
            }
        };
        requester.requestVinfo(param, appParams.get("previd"), flowId, appParams, callback);
        return playId;
    }
}
