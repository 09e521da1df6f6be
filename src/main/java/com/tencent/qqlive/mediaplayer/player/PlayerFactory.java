package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.player.selfdev.SelfDevelopedPlayer;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Makes the players.
 */
public class PlayerFactory {

    /**
     * The self-developed player, its callback told to the listener: events as they are, RGB
     * frames as frames out; YUV frames and audio are not passed on, encrypted files not read.
     * Throws when the engine can't be had.
     */
    public static IPlayerBase createSelfPlayer(Context context, final IPlayerBase.PlayerListener listener,
            IVideoViewBase view) throws Exception {
        return new SelfDevelopedPlayer(context, new IPlayerBase.PlayerCallback() {
            @Override
            public void onEvent(int what, int arg1, int arg2, Object obj) {
                listener.onEvent(what, arg1, arg2, obj);
            }

            @Override
            public void onVideoFrameYuv(byte[] y, byte[] u, byte[] v, int angle, int format, int align,
                    long timestamp) {
            }

            @Override
            public void onVideoFrameRgb(byte[] data, int width, int height, int align, long timestamp) {
                listener.onVideoFrameOut(data, width, height, align, timestamp);
            }

            @Override
            public void onAudioFrame(byte[] data, int offset, int headAndSize, long timestamp) {
            }

            @Override
            public long onDecryptOpen(String url) {
                return -1;
            }

            @Override
            public long onDecryptRead(String url, byte[] buffer, int maxLength, long offset) {
                return -1;
            }

            @Override
            public long onDecryptClose(String url) {
                return -1;
            }
        }, view);
    }
}
