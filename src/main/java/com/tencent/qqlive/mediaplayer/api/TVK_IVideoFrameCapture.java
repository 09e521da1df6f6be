package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

/**
 * Decodes a video (by URL, or by vid through the video-info request) and hands out its frames.
 */
public interface TVK_IVideoFrameCapture {

    interface OnCaptureBufferedListener {
        void onStartBuffering(TVK_IVideoFrameCapture capture);

        void onEndOfBuffering(TVK_IVideoFrameCapture capture);
    }

    interface OnCaptureCompletionListener {
        void onCaptureCompletion(TVK_IVideoFrameCapture capture);
    }

    /**
     * code: 1 unsupported device, 2 bad parameters, 3 wrong state, 4 video-info error, 5 player
     * error; name: the code's name.
     */
    interface OnCaptureErrorListener {
        void onError(TVK_IVideoFrameCapture capture, int code, String name);
    }

    /**
     * A decoded frame: its data, width, height, row alignment, an unused 0 and its time (ms).
     */
    interface OnCaptureFrameOutListener {
        void onVideoFrame(byte[] data, int width, int height, int align, int unused, long timestampMs);
    }

    interface OnCapturePreparedListener {
        void onCapturePrepared(TVK_IVideoFrameCapture capture);
    }

    interface OnCaptureSeekCompleteListener {
        void onCaptureSeekComplete(TVK_IVideoFrameCapture capture);
    }

    void captureVideoByUrl(Context context, String url, long startPosition);

    void captureVideoByVid(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long startPosition);

    boolean addOnCaptureBufferedListener(OnCaptureBufferedListener listener);

    boolean addOnCaptureCompletionListener(OnCaptureCompletionListener listener);

    boolean addOnCaptureErrorListener(OnCaptureErrorListener listener);

    boolean addOnCaptureFrameOutListener(OnCaptureFrameOutListener listener);

    boolean addOnCapturePreparedListener(OnCapturePreparedListener listener);

    boolean addOnCaptureSeekCompleteListener(OnCaptureSeekCompleteListener listener);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);
}
