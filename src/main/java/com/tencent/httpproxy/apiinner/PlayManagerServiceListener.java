package com.tencent.httpproxy.apiinner;

/**
 * Told when the play service is connected or lost.
 */
public interface PlayManagerServiceListener {

    void onServiceConnected();

    void onServiceDisconnected();
}
