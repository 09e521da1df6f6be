package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Map;

/**
 * A player engine: opened by URL (or an XML clip list) into a view, played, paused, sought and
 * stopped; it reports its events (2 prepared, 0 completed, 1 seek done, 21/22 buffering, 2000 on
 * errors, ...) and frames to its callback.
 */
public interface IPlayerBase {

    /**
     * What the engine tells its owner: events, decoded frames and audio, and the decrypt I/O of
     * encrypted files.
     */
    interface PlayerCallback {
        void onEvent(int what, int arg1, int arg2, Object obj);

        void onVideoFrameYuv(byte[] y, byte[] u, byte[] v, int angle, int format, int align, long timestamp);

        void onVideoFrameRgb(byte[] data, int width, int height, int align, long timestamp);

        void onAudioFrame(byte[] data, int offset, int headAndSize, long timestamp);

        long onDecryptOpen(String url);

        long onDecryptRead(String url, byte[] buffer, int maxLength, long offset);

        long onDecryptClose(String url);
    }

    /**
     * What a player's user listens to: its events and its RGB frames (data, width, height,
     * alignment, time).
     */
    interface PlayerListener {
        void onEvent(int what, int arg1, int arg2, Object obj);

        void onVideoFrameOut(byte[] data, int width, int height, int align, long timestamp);
    }

    void setExtraParam(int id, int arg1);

    void setExtraParam(int id, int arg1, long arg2, long arg3);

    /** 0 renders to the view; 1 (RGB) and 2 (YUV) hand the frames to the callback */
    void setRenderMode(int mode);

    void openPlayerByUrl(String url, String[] backupUrls, long startPositionMs, long endPositionMs) throws Exception;

    void switchDefForUrl(String url, String[] backupUrls);

    void setVideoView(IVideoViewBase view);

    void start() throws Exception;

    void pause() throws Exception;

    void stop() throws Exception;

    void release() throws Exception;

    /** mode: 2 to a key frame, 18 accurate */
    void seekTo(int positionMs, int mode) throws Exception;

    void seekToNextClip() throws Exception;

    int setPlaySpeedRatio(float speed);

    long getDuration();

    long getCurrentPosition();

    String getHlsTagInfo(String tag);

    long getBufferLength();

    int getPlayingSliceNo();

    int getLastErrNo();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    boolean isPausing();

    int getDecodeType();

    void setHwDecodeDisabled(boolean disable);

    int getBufferPercent();

    boolean setOutputMute(boolean mute);

    void setAudioGainRatio(float ratio);

    boolean isOutputMute();

    void setLoopback(boolean loop, long startPositionMs, long endPositionMs);

    void setPlayMode(String mode, String value);

    void setSurface(Object surface);

    String getStreamDumpInfo();

    void setHeaders(Map<String, String> headers);

    long getMoovOffset();

    void setHeadPhonePlug(boolean plugIn);

    void setExtraLongParam(long param);
}
