package com.tencent.qqlive.mediaplayer.live;

/**
 * A live program's info request.
 */
public class LiveInfoRequest {

    public interface OnLiveInfoListener {
        /** error: the server's or the network's error code; info: null */
        void onGetLiveInfoFailed(int error, LiveProgInfo info);

        void onGetLiveInfoSucceed(int requestId, LiveProgInfo info);
    }
}
