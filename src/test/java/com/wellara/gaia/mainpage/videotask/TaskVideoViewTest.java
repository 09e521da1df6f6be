package com.wellara.gaia.mainpage.videotask;

import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import com.wellara.gaia.R;
import com.wellara.gaia.mainpage.details.DetailsTestBase;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.gaia.mainpage.videotask.widget.*;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskVideoViewTest extends DetailsTestBase {

    /** The arc the task's progress circle draws, in degrees: 12 a second of the server's 30 s round. */
    private static float arc(VideoDetailsActivity details) {
        Canvas canvas = new Canvas();
        ((CircleProgressBar) details.findViewById(R.id.videotask_progress)).draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        return drawn.getDrawnArc(drawn.getArcPaintHistoryCount() - 1).sweepAngle;
    }

    private static String task(String field) {
        return server.lastParams("/gaia/task/duration/add").get(field);
    }

    @Test
    public void theTimerRunsWhileTheVideoPlaysARoundIsRewardedAndTheNextStartsWithAShare() {
        network(ConnectivityManager.TYPE_WIFI);
        login("8613900000021");
        ActivityController<VideoDetailsActivity> controller = openFromFeed("v1004");
        VideoDetailsActivity details = controller.get();
        View circle = find(details, R.id.videotask_progress_fl);
        waitFor(() -> find(details, R.id.layout_video_watch_view).isShown());
        play(5);
        assertEquals(60, arc(details), 0);
        click(details, R.id.video_start_iv);
        play(3);
        assertEquals(60, arc(details), 0);
        click(details, R.id.video_start_iv);
        play(25);
        waitFor(() -> "108".equals(server.lastParams("/gaia/play/status/report").get("event")));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoTaskRewardDialog);
        assertEquals("+10金币", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.videotask_dialog_gold));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.videotask_dialog_ok);

        // back on the page the server asks for a share: the video plays on, the timer doesn't
        controller.pause().stop().start().resume();
        waitFor(() -> shadowOf(circle.getBackground()).getCreatedFromResId() == R.drawable.videotask_progress_share);
        play(3);
        assertEquals(0, arc(details), 0);
        // a tap shares to WeChat (the app leaves for it; the result comes before it is back)
        click(details, R.id.task_video_view);
        controller.pause().stop();
        waitFor(() -> "share_success".equals(task("action"))
                && shadowOf(circle.getBackground()).getCreatedFromResId() == R.drawable.videotask_progress_bg);
        controller.start().resume();
        long answered = System.nanoTime() + 300_000_000L;
        waitFor(() -> "".equals(task("action")) && System.nanoTime() > answered);
        play(3);
        assertEquals(36, arc(details), 0);
        // the server counts the time watched by its clock: a page pause and resume keeps it
        LockSupport.parkNanos(1_000_000_000L);
        controller.pause().stop().start().resume();
        waitFor(() -> arc(details) != 36);
        assertTrue(arc(details) >= 12);
    }
}
