package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

/**
 * The SDK's player: opens a video by URL into the view it was made with, plays, pauses, seeks and
 * stops it, and tells its listeners (on the player's thread) when it is prepared, completed, what
 * it is doing and what went wrong.
 */
public interface TVK_IMediaPlayer {

    interface OnPreAdListener {
    }

    interface OnMidAdListener {
    }

    interface OnPostrollAdListener {
    }

    interface OnVideoPreparingListener {
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mpImpl);
    }

    interface OnNetVideoInfoListener {
    }

    interface OnAdCustonCommandListener {
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mpImpl);
    }

    interface OnPermissionTimeoutListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnCaptureImageListener {
    }

    /**
     * model: where the error arose (1, the player engine); what: its code (TVK_PlayerMsg); position:
     * where the video stood (ms). Returns whether the listener handled it.
     */
    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer mpImpl, int model, int what, int position, String extraInfo, Object info);
    }

    /**
     * what: a TVK_PlayerMsg.PLAYER_INFO_* code. Returns whether the listener handled it.
     */
    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mpImpl, int what, Object extra);
    }

    interface OnAdClickedListener {
    }

    interface OnLogoPositonlistener {
    }

    interface OnVideoSizeChangedListener {
    }

    /**
     * Opens the video at url, to play from startPositionMs up to endPositionMs (0: its end); the
     * prepared listener is told when it can start.
     */
    void openMediaPlayerByUrl(Context context, String url, long startPositionMs, long endPositionMs);

    void start();

    void pause();

    void seekTo(int positionMs);

    /**
     * Closes the video; another can be opened.
     */
    void stop();

    void release();

    boolean isPlaying();

    /** ms, 0 before it is prepared */
    long getDuration();

    /** ms */
    long getCurrentPostion();

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
