package com.tencent.qqlive.mediaplayer.api;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.qqlive.mediaplayer.PlayerTestBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayingTest extends PlayerTestBase {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** The player and its view as the app's presenter makes them, the view shown. */
    private TVK_IMediaPlayer player() {
        TVK_IProxyFactory factory = TVK_SDKMgr.getProxyFactory();
        IVideoViewBase view = factory.createVideoView(app);
        SurfaceView surface = (SurfaceView) view.getCurrentDisplayView();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TVK_IMediaPlayer player = factory.createMediaPlayer(app, view);
        player.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
            public void onVideoPrepared(TVK_IMediaPlayer mp) { events.add("prepared"); }
        });
        player.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
            public void onCompletion(TVK_IMediaPlayer mp) { events.add("completed"); }
        });
        player.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
            public boolean onError(TVK_IMediaPlayer mp, int model, int what, int position, String extra, Object info) {
                events.add("error " + model + " " + what);
                return true;
            }
        });
        player.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
            public boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra) {
                events.add("info " + what);
                return false;
            }
        });
        return player;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aUrlIsPreparedPlayedPausedSoughtAndPlayedToItsEnd() throws Exception {
        String url = clip("vod/clip.mp4", 12500);
        TVK_IMediaPlayer player = player();
        player.openMediaPlayerByUrl(app, url, 0L, 0L);
        assertEquals("prepared", next(events));
        assertEquals(12500, player.getDuration());

        player.start();
        assertTrue(player.isPlaying());
        advance(2000);
        assertEquals(2000, player.getCurrentPostion());
        player.pause();
        assertFalse(player.isPlaying());
        advance(1000);
        assertEquals(2000, player.getCurrentPostion());

        player.seekTo(10000);
        assertEquals("info " + TVK_PlayerMsg.PLAYER_INFO_START_BUFFERING, next(events));
        assertEquals("info " + TVK_PlayerMsg.PLAYER_INFO_ENDOF_BUFFERING, next(events));
        assertEquals(10000, player.getCurrentPostion());
        player.start();
        advance(2500);
        assertEquals("completed", next(events));
        assertFalse(player.isPlaying());
        player.stop();
        player.release();
        assertTrue(events.isEmpty());
    }

    @Test
    public void aBadUrlReachesTheCallerAsTheEnginesError() throws Exception {
        TVK_IMediaPlayer player = player();
        player.openMediaPlayerByUrl(app, server.url() + "/files/vod/none.mp4", 0L, 0L);
        assertEquals("error 1 2011", next(events));
        // a page, not a video
        player.openMediaPlayerByUrl(app, server.url() + "/files/h5/index.html", 0L, 0L);
        assertEquals("error 1 2012", next(events));
        player.openMediaPlayerByUrl(app, "", 0L, 0L);
        assertEquals("error 1 2012", next(events));
        assertEquals(0, player.getDuration());
    }
}
