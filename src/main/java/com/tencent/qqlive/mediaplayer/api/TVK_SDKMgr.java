package com.tencent.qqlive.mediaplayer.api;

import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoRequest;

import java.util.List;

/**
 * The player SDK's entry.
 */
public class TVK_SDKMgr {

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
}
