package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

/**
 * Told the outcome of a play's video-info request, by the play's id.
 */
public interface PlayInfoListener {

    void onPlayInfoData(int playId, VideoInfo videoInfo);

    /**
     * err: the server's or the network's error code; extra: what the proxy sent with it.
     */
    void onPlayInfoError(int playId, int err, Object extra);
}
