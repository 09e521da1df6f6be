package com.tencent.qqlive.mediaplayer.capture;

import android.os.Looper;

import com.tencent.qqlive.mediaplayer.PlayerTestBase;
import com.tencent.qqlive.mediaplayer.api.TVK_IVideoFrameCapture;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameCaptureTest extends PlayerTestBase {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private TVK_IVideoFrameCapture capture(boolean frames) {
        TVK_IVideoFrameCapture capture = new VideoFrameCapture();
        if (frames) {
            capture.addOnCaptureFrameOutListener((data, width, height, align, unused, ms) -> events.add("frame"));
        }
        capture.addOnCapturePreparedListener(c -> events.add("prepared"));
        capture.addOnCaptureSeekCompleteListener(c -> events.add("seek"));
        capture.addOnCaptureCompletionListener(c -> events.add("completed"));
        capture.addOnCaptureErrorListener((c, code, name) -> events.add("error " + code + " " + name));
        capture.addOnCaptureBufferedListener(new TVK_IVideoFrameCapture.OnCaptureBufferedListener() {
            public void onStartBuffering(TVK_IVideoFrameCapture c) { events.add("buffering"); }
            public void onEndOfBuffering(TVK_IVideoFrameCapture c) { events.add("buffered"); }
        });
        return capture;
    }

    @Test
    public void aUrlIsCapturedThroughPreparedSeekBufferingAndCompletion() throws Exception {
        TVK_IVideoFrameCapture capture = capture(true);
        capture.captureVideoByUrl(app, clip("vod/capture.mp4", 5000), 0);
        assertEquals("prepared", next(events));
        capture.start();
        capture.seekTo(1000);
        assertEquals("buffering", next(events));
        assertEquals("seek", next(events));
        assertEquals("buffered", next(events));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("completed", next(events));
        capture.release();
    }

    @Test
    public void aVidIsCapturedFromThePlayUrlThePlayManagerGets() throws Exception {
        clip("vod/b0031k3n0a7.shd.mp4", 12500);
        TVK_PlayerVideoInfo video = new TVK_PlayerVideoInfo(2, "cid", "b0031k3n0a7");
        // a video info asked anew, not one an earlier test's server gave
        video.addConfigMap("usecacheflag", "2");
        TVK_IVideoFrameCapture capture = capture(true);
        capture.captureVideoByVid(app, new TVK_UserInfo(), video, "shd", 0);
        assertEquals("prepared", next(events));
        // the engine reads the clip through the p2p engine's local relay
        assertTrue(manager.getCurrentPlayURL(), manager.getCurrentPlayURL().matches("http://127\\.0\\.0\\.1:\\d+/\\d+"));
        capture.stop();
    }

    @Test
    public void badParametersUrlsAndVidsReachTheErrorListener() throws Exception {
        capture(false).captureVideoByUrl(app, clip("vod/capture.mp4", 5000), 0);
        assertEquals("error 2 CAPTURE_PARAM_ERROR", next(events));
        capture(true).captureVideoByUrl(app, server.url() + "/files/vod/none.mp4", 0);
        assertEquals("error 5 CAPTURE_PLAYER_ERROR", next(events));
        TVK_PlayerVideoInfo unknown = new TVK_PlayerVideoInfo(2, "cid", "x0000nothing");
        capture(true).captureVideoByVid(app, new TVK_UserInfo(), unknown, "shd", 0);
        assertEquals("error 4 CAPTURE_CGI_ERROR", next(events));
    }
}
