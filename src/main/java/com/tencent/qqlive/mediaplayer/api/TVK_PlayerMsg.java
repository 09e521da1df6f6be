package com.tencent.qqlive.mediaplayer.api;

/**
 * The codes the player reports: info codes to OnInfoListener, error codes (2000 on) to
 * OnErrorListener as the engine maps them: 2011 a URL that can't be had, 2012 a source that
 * can't be opened, 2041 a network error, 2042 a timeout, 2000 any other.
 */
public class TVK_PlayerMsg {

    public static final int PLAYER_INFO_START_BUFFERING = 21;
    public static final int PLAYER_INFO_ENDOF_BUFFERING = 22;
}
