package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoCallback;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks a live program's info (its stream URL) through the download proxy's play manager, as a
 * live play of the program's vid, and tells the listener (on the main thread).
 */
public class LiveInfoManager {

    private static final String TAG = "MediaPlayerMgr";
    private static LiveInfoManager instance;
    private final Context context;
    private LiveInfoRequest.OnLiveInfoListener listener;

    private LiveInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized LiveInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveInfoManager(context);
        }
        return instance;
    }

    public void setListener(LiveInfoRequest.OnLiveInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The request's id (the play's), -1 when it can't be sent. extra: the play's statistics, or
     * null.
     */
    public int requestLiveInfo(TVK_UserInfo userInfo, String vid, String definition, Map<String, String> extra) {
        IPlayManager manager = FactoryManager.getPlayManager();
        manager.setCookie(userInfo.getLoginCookie());
        PlayInfoCallback callback = new PlayInfoCallback(new PlayInfoListener() {
            @Override
            public void onPlayInfoData(int playId, VideoInfo videoInfo) {
                if (listener == null) {
                    return;
                }
                if (videoInfo == null) {
                    listener.onGetLiveInfoFailed(-1, null);
                } else {
                    listener.onGetLiveInfoSucceed(playId, new LiveProgInfo(videoInfo));
                }
            }

            @Override
            public void onPlayInfoError(int playId, int err, Object info) {
                if (listener != null) {
                    listener.onGetLiveInfoFailed(err, null);
                }
            }
        });
        try {
            return manager.startOnlineOrOfflinePlay(context, 3, "", vid, definition, false, true, 2, callback,
                    extra == null ? new HashMap<String, String>() : extra, new HashMap<String, String>());
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            return -1;
        }
    }
}
