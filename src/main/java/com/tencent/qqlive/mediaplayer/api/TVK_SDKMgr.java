package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.PlayerVideoView;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoRequest;

import java.util.List;

/**
 * The player SDK's entry.
 */
public class TVK_SDKMgr {

    private static final TVK_IProxyFactory PROXY_FACTORY = new TVK_IProxyFactory() {
        @Override
        public IVideoViewBase createVideoView(Context context) {
            return new PlayerVideoView(context);
        }

        @Override
        public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
            return new MediaPlayerManager(videoView);
        }
    };

    /**
     * Told the outcome of a request: errCode 0 and the answer, or the network's error code and
     * null.
     */
    public interface NetworkResponseCallback {
        void onResponse(int errCode, Object response);
    }

    /**
     * The host's network: it sends the SDK's getvinfo requests (answering with a
     * TVK_GetInfoResponse) and drops the ones whose callbacks are cancelled.
     */
    public interface NetworkUtilsListener {
        void onRequest(TVK_GetInfoRequest request, NetworkResponseCallback callback);

        void onCancelRequest(List<NetworkResponseCallback> callbacks);
    }

    /**
     * Debug on: every log line; off: warnings and errors only.
     */
    public static void setDebugEnable(boolean enable) {
        LogUtil.setDebugEnable(enable);
    }

    /**
     * Keeps the application's context and starts the download proxy, which signs its video-info
     * requests with appKey. extra is not used.
     */
    public static void initSdk(Context context, String appKey, String extra) {
        TencentVideo.setApplicationContext(context.getApplicationContext());
        DownloadProxy.init2(context.getApplicationContext(), appKey, null, null);
    }

    /**
     * Whether the player engine can run on this device.
     */
    public static boolean isInstalled(Context context) {
        return PlayerUtils.isDeviceSupported(context);
    }

    public static TVK_IProxyFactory getProxyFactory() {
        return PROXY_FACTORY;
    }
}
