// Stand-in for the player SDK's native engine (a native library no registry serves) behind
// SelfDevelopedPlayer. It plays no pixels and no sound, but runs each player's state machine on a
// thread of its own: prepareAsync asks the source URL (an HTTP GET of its head) and reports
// prepared (0) with the length read from the MP4's mvhd box, or 51 (the URL answers an HTTP
// error), 52 (it can't be reached) or 53 (no MP4 header); once started, the position advances with
// SystemClock and completion (1) comes at the end; a seek reports buffering start (6), seek done
// (2) and buffering end (7). Settings are taken and change nothing; no frames, no HLS, no XML clip
// lists, no decrypt I/O.
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerNativeWrapper {

    private static final PlayerNativeWrapper INSTANCE = new PlayerNativeWrapper();
    private static final int HEAD_BYTES = 64 * 1024;

    private final Map<Integer, Player> players = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private static final class Player {
        final IPlayerNativeCallBack callback;
        final HandlerThread thread = new HandlerThread("PlayerNativeEngine");
        final Handler handler;
        String url;
        long startMs;
        long endMs;
        long durationMs;
        long positionMs;
        /** SystemClock time playing resumed at, -1 while not playing */
        long playingSince = -1;
        int lastError;
        final Runnable completion = new Runnable() {
            @Override
            public void run() {
                complete(Player.this);
            }
        };

        Player(IPlayerNativeCallBack callback) {
            this.callback = callback;
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        long end() {
            return endMs > 0 && endMs < durationMs ? endMs : durationMs;
        }

        long position() {
            if (playingSince < 0) {
                return positionMs;
            }
            return Math.min(end(), positionMs + SystemClock.uptimeMillis() - playingSince);
        }
    }

    public static PlayerNativeWrapper GetPlayerInstance(Context context) {
        return INSTANCE;
    }

    public int InitPlayer(IPlayerNativeCallBack callback, int mode) {
        int id = nextId.getAndIncrement();
        players.put(id, new Player(callback));
        return id;
    }

    public void setExtraParameters(int id, int key, int value, long param1, long param2) {
    }

    public void setExtraStringParam(int id, int key, String value1, String value2, String value3, String value4) {
    }

    public void setDataSource(int id, String url, String[] backupUrls, boolean lookBack) {
        players.get(id).url = url;
    }

    public synchronized void setStartAndEndPosition(int id, long startMs, long endMs) {
        Player player = players.get(id);
        player.startMs = startMs;
        player.endMs = endMs;
    }

    /**
     * 0, and the outcome comes later as an event.
     */
    public int prepareAsync(final int id) {
        final Player player = players.get(id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int event;
                long duration = -1;
                int code = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(player.url).openConnection();
                    try {
                        code = connection.getResponseCode();
                        if (code / 100 != 2) {
                            event = 51;
                        } else {
                            try (InputStream in = connection.getInputStream()) {
                                duration = mp4Duration(in);
                            }
                            event = duration < 0 ? 53 : 0;
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    event = 52;
                }
                synchronized (PlayerNativeWrapper.this) {
                    if (players.get(id) != player) {
                        return;
                    }
                    if (event == 0) {
                        player.durationMs = duration;
                        player.positionMs = Math.min(player.startMs, duration);
                    } else {
                        player.lastError = event;
                    }
                    player.callback.onEvent(event, null, event == 51 ? code : 0, 0);
                }
            }
        }, "PlayerNativeProbe").start();
        return 0;
    }

    /**
     * The length (ms) in the mvhd box of the stream's head, -1 without one.
     */
    private static long mp4Duration(InputStream in) throws IOException {
        byte[] head = new byte[HEAD_BYTES];
        int length = 0;
        for (int n; length < head.length && (n = in.read(head, length, head.length - length)) > 0; ) {
            length += n;
        }
        for (int i = 0; i + 36 <= length; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                boolean v1 = head[i + 4] == 1;
                long timescale = read(head, i + (v1 ? 24 : 16), 4);
                long duration = read(head, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                return timescale > 0 ? duration * 1000 / timescale : -1;
            }
        }
        return -1;
    }

    private static long read(byte[] data, int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = value << 8 | (data[offset + i] & 0xff);
        }
        return value;
    }

    public void switchDefDataSource(int id, String url, String[] backupUrls) {
        players.get(id).url = url;
    }

    public synchronized int start(int id) {
        Player player = players.get(id);
        player.playingSince = SystemClock.uptimeMillis();
        player.handler.postDelayed(player.completion, player.end() - player.positionMs);
        return 0;
    }

    public int resume(int id) {
        return start(id);
    }

    public synchronized int pause(int id) {
        Player player = players.get(id);
        player.positionMs = player.position();
        player.playingSince = -1;
        player.handler.removeCallbacks(player.completion);
        return 0;
    }

    public int stop(int id) {
        return pause(id);
    }

    public synchronized void unInitPlayer(int id) {
        Player player = players.remove(id);
        if (player != null) {
            player.handler.removeCallbacks(player.completion);
            player.thread.quit();
        }
    }

    private static void complete(Player player) {
        synchronized (INSTANCE) {
            if (player.playingSince < 0) {
                return;
            }
            player.positionMs = player.end();
            player.playingSince = -1;
            player.callback.onEvent(1, null, 0, 0);
        }
    }

    /**
     * Moves the position at once; the picture is buffered anew around it.
     */
    public synchronized int seekTo(int id, int positionMs, int mode) {
        Player player = players.get(id);
        player.callback.onEvent(6, null, 0, 0);
        player.positionMs = Math.max(0, Math.min(positionMs, player.end()));
        if (player.playingSince >= 0) {
            player.playingSince = SystemClock.uptimeMillis();
            player.handler.removeCallbacks(player.completion);
            player.handler.postDelayed(player.completion, player.end() - player.positionMs);
        }
        player.callback.onEvent(2, null, 0, 0);
        player.callback.onEvent(7, null, 0, 0);
        return 0;
    }

    /** a single clip: there is no next one */
    public int seekToNextClip(int id) {
        return -1;
    }

    public int setPlaySpeedRatio(int id, float speed) {
        return 0;
    }

    public void setAudioOutputMute(int id, boolean mute) {
    }

    public void setAudioVolumeGain(int id, float gain) {
    }

    public void setHeadPhonePlug(boolean plugIn) {
    }

    public synchronized long getDuration(int id) {
        return players.get(id).durationMs;
    }

    public synchronized long getCurrentPosition(int id) {
        return players.get(id).position();
    }

    public String getHlsTagInfo(int id, String tag) {
        return "";
    }

    public long getPlayerBufferLen(int id) {
        return 0;
    }

    public int getPlayingSliceNO(int id) {
        return 0;
    }

    public int getLastErrNO(int id) {
        return players.get(id).lastError;
    }

    public byte[] getStreamDumpInfo(int id) {
        return null;
    }

    public long getLongParam(int id, int key) {
        return 0;
    }

    /** nothing is decoded: no codec, rotation or aspect (0) */
    public int getIntParam(int id, int key) {
        return 0;
    }

    public void setVideoSurface(int id, Surface surface) {
    }
}
