package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerFactory;
import com.tencent.qqlive.mediaplayer.player.PlayerListenerAdapter;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * The SDK's player over the self-developed engine: each video opened gets an engine of its own
 * (an engine is done after a stop, an error or the end). The engine's events reach the listeners
 * on its thread: 2 prepared, 0 completed, 2000 on errors (with model 1, the engine), 1 (seek done)
 * to none, the rest as info. A call the engine refuses in its state is logged and ignored.
 */
public class MediaPlayerManager implements TVK_IMediaPlayer {

    private static final String FILE_NAME = "MediaPlayerManager.java";
    private static final String TAG = "MediaPlayerMgr";
    private static final int MODEL_PLAYER = 1;
    /** the engine's error when a video can't even be opened */
    private static final int ERROR_OPEN_FAILED = 2012;

    private final IVideoViewBase videoView;
    private IPlayerBase player;
    private OnVideoPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    public MediaPlayerManager(IVideoViewBase videoView) {
        this.videoView = videoView;
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, long startPositionMs, long endPositionMs) {
        stop();
        try {
            player = PlayerFactory.createSelfPlayer(context, new EngineListener(), videoView);
            player.openPlayerByUrl(url, null, startPositionMs, endPositionMs);
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 10, TAG, "open failed: " + e);
            player = null;
            OnErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(this, MODEL_PLAYER, ERROR_OPEN_FAILED, (int) startPositionMs, e.getMessage(), null);
            }
        }
    }

    @Override
    public void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 20, TAG, "start: " + e);
        }
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 20, TAG, "pause: " + e);
        }
    }

    /**
     * To a key frame near the position.
     */
    @Override
    public void seekTo(int positionMs) {
        try {
            if (player != null) {
                player.seekTo(positionMs, 2);
            }
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 20, TAG, "seekTo: " + e);
        }
    }

    @Override
    public void stop() {
        IPlayerBase current = player;
        player = null;
        try {
            if (current != null) {
                current.stop();
            }
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 40, TAG, "stop: " + e);
        }
    }

    /**
     * Stops the video (on the engine's thread, after its pending events) and drops the listeners.
     */
    @Override
    public void release() {
        IPlayerBase current = player;
        player = null;
        try {
            if (current != null) {
                current.release();
            }
        } catch (Exception e) {
            LogUtil.log(FILE_NAME, 0, 40, TAG, "release: " + e);
        }
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
    }

    @Override
    public boolean isPlaying() {
        IPlayerBase current = player;
        return current != null && current.isPlaying();
    }

    @Override
    public long getDuration() {
        IPlayerBase current = player;
        return current == null ? 0 : current.getDuration();
    }

    @Override
    public long getCurrentPostion() {
        IPlayerBase current = player;
        return current == null ? 0 : current.getCurrentPosition();
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The engine's events; an error's extra info is "code.subCode".
     */
    private class EngineListener extends PlayerListenerAdapter {
        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            if (what == 2) {
                OnVideoPreparedListener listener = preparedListener;
                if (listener != null) {
                    listener.onVideoPrepared(MediaPlayerManager.this);
                }
            } else if (what == 0) {
                OnCompletionListener listener = completionListener;
                if (listener != null) {
                    listener.onCompletion(MediaPlayerManager.this);
                }
            } else if (what >= 2000) {
                OnErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(MediaPlayerManager.this, MODEL_PLAYER, what, (int) getCurrentPostion(),
                            what + "." + arg1, obj);
                }
            } else if (what != 1) {
                OnInfoListener listener = infoListener;
                if (listener != null) {
                    listener.onInfo(MediaPlayerManager.this, what, obj);
                }
            }
        }
    }
}
