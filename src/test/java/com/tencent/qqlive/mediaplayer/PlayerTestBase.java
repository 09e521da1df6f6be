package com.tencent.qqlive.mediaplayer;

import android.os.Looper;

import com.tencent.httpproxy.ProxyTestBase;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK started as ProxyTestBase starts it, with clips on the server stand-in: the head of an
 * MP4 (moov/mvhd) of a given length, which is all the engine stand-in reads.
 */
public abstract class PlayerTestBase extends ProxyTestBase {

    /** Puts a clip of durationMs under /files/name; its URL. */
    protected String clip(String name, long durationMs) throws IOException {
        ByteBuffer mp4 = ByteBuffer.allocate(116);
        mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108)
                .put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000)
                .putInt((int) durationMs);
        return put(name, mp4.array());
    }

    protected String put(String name, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/files/" + name).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, connection.getResponseCode());
        return server.url() + "/files/" + name;
    }

    /** The next event the listeners put, running the main looper meanwhile. */
    protected static String next(BlockingQueue<String> events) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        fail("no event");
        return null;
    }
}
