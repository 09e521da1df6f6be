package com.tencent.qqlive.mediaplayer.api;

/**
 * The SDK's download (cache and preload) manager.
 */
public interface TVK_IDownloadMgr {

    /**
     * The host's listener of the cache proxy's events, handed to the proxy as it is.
     */
    interface ICallBackListener {
    }
}
