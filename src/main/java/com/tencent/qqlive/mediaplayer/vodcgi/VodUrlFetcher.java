package com.tencent.qqlive.mediaplayer.vodcgi;

import android.content.Context;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.logic.PlayInfoController;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a vid's play URL for a DLNA cast through the download proxy's play manager: the
 * video-info answer (or its error) reaches the controller as a VideoInfo.
 */
public class VodUrlFetcher {

    private static final String TAG = "MediaPlayerMgr";
    private String cookie = "";

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * The play's id, the one the answer comes with; -1 when the request can't be sent. vinfo and
     * params: a vinfo already at hand ("" for none) and the play's statistics (null for none);
     * the vinfo is always asked anew.
     */
    public int getDlnaUrl(Context context, PlayInfoController controller, int dltype, String cid, String vid,
            String format, boolean charge, boolean live, String vinfo, Map<String, String> params) {
        IPlayManager manager = FactoryManager.getPlayManager();
        manager.setCookie(cookie);
        try {
            return manager.startOnlineOrOfflinePlay(context, dltype, cid, vid, format, charge, live, 0, controller,
                    params == null ? new HashMap<String, String>() : params, new HashMap<String, String>());
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            return -1;
        }
    }
}
