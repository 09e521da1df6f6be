package com.tencent.qqlive.mediaplayer.logic;

/**
 * The PlayEngine a DLNA cast's URL is fetched with: the answers go to the given callback.
 */
public class PlayInfoController extends PlayInfoCallback {

    public PlayInfoController(PlayInfoCallback callback) {
        super(callback);
    }
}
