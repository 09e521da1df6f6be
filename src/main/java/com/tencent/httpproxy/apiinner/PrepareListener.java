package com.tencent.httpproxy.apiinner;

/**
 * Told when a play is prepared, with its play id.
 */
public interface PrepareListener {

    void onPrepared(int playId);
}
