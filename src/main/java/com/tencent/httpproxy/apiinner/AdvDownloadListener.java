package com.tencent.httpproxy.apiinner;

/**
 * Told when an ad's file has been downloaded.
 */
public interface AdvDownloadListener {

    void onAdvDownloaded();
}
