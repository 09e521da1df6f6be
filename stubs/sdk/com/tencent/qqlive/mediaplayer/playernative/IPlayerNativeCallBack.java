// Stand-in, with PlayerNativeWrapper, for the player SDK's native engine (no registry serves it):
// what the engine calls back, from its own threads.
package com.tencent.qqlive.mediaplayer.playernative;

public interface IPlayerNativeCallBack {

    /** id: the event (0 prepared with width and height, 1 completed, 2 seek done, 6/7 buffering start/end, 50-54 errors, ...) */
    void onEvent(int id, byte[] data, long param1, long param2);

    void onVideoData_YUV(byte[] y, byte[] u, byte[] v, int width, int height, int angle, int format, int align,
            long timestamp);

    void onVideoData_RGB(byte[] data, int width, int height, int angle, int align, long timestamp);

    void onAudioData(byte[] data, int offset, int headAndSize, long timestamp);

    void onSubtitleData(byte[] data, int lineCount, int trackIndex, byte[] param, int paramSize);

    long decryptIOOpen(String url);

    long decryptIORead(String url, byte[] buffer, int maxLength, long offset);

    long decryptIOClose(String url);
}
