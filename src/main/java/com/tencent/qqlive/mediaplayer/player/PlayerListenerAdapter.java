package com.tencent.qqlive.mediaplayer.player;

/**
 * A PlayerListener that ignores everything; a user overrides what it listens to.
 */
public class PlayerListenerAdapter implements IPlayerBase.PlayerListener {

    @Override
    public void onEvent(int what, int arg1, int arg2, Object obj) {
    }

    @Override
    public void onVideoFrameOut(byte[] data, int width, int height, int align, long timestamp) {
    }
}
