package com.quavatro.ingkee.network.download;

/**
 * Callbacks of {@link DownloadManager#startDownload}, made on the thread that subscribed.
 */
public interface DownloadListener {

    void onStart(String transactionId);

    void onProgress(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void onError(DownloadInfo info, String uri, Exception e);
}
