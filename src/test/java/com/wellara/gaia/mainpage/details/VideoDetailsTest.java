package com.wellara.gaia.mainpage.details;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.wellara.gaia.R;
import com.wellara.gaia.base.AppBaseConfig;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.video_tiny.time.TimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailsTest extends DetailsTestBase {

    private static String time(Activity screen) {
        return text(screen, R.id.video_currtime_tv);
    }

    private static int icon(View info, int id) {
        return shadowOf(((ImageView) find(info, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFeedCardOpensItsVideoPlayingWithTheRelatedListItsAdsAndTheSharePanel() {
        network(ConnectivityManager.TYPE_WIFI);
        login("8613900000011");
        VideoDetailsActivity details = openFromFeed("v1001").get();
        View info = details.findViewById(R.id.video_info);
        assertEquals("清晨的西湖 小鹿 0", text(info, R.id.tv_video_detail_user_info_tile) + " "
                + text(info, R.id.user_head_nick) + " " + text(info, R.id.tv_video_detail_like));
        play(2);
        assertEquals("00:02 00:15", time(details) + " " + text(details, R.id.video_totaltime_tv));
        assertEquals("v1001", server.lastParams("/gaia/play/status/report").get("video_id"));
        // the videos after it with the server's inline ad, and the banner ad
        assertEquals(1 + 6, ((RecyclerView) find(details, R.id.rv_video_detail)).getAdapter().getItemCount());
        assertEquals("Gaia", text(find(details, R.id.ad_container), R.id.banner_title));

        click(details, R.id.rl_weixin);
        waitFor(() -> server.lastParams("/gaia/oper/share/log/add") != null);
        assertEquals("detailvideo", server.lastParams("/gaia/oper/share/log/add").get("share_from"));
    }

    @Test
    public void thePlayersControlsAndOnMobileDataTheNonWifiView() {
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<VideoDetailsActivity> controller = openFromFeed("v1001");
        VideoDetailsActivity details = controller.get();
        View player = details.findViewById(R.id.shortvideo_delegate);
        View info = details.findViewById(R.id.video_info);
        play(1);
        assertEquals(R.drawable.item_video_pause, icon(player, R.id.video_start_iv));
        click(details, R.id.video_start_iv);
        assertEquals(R.drawable.item_video_start, icon(player, R.id.video_start_iv));
        play(2);
        assertEquals("00:01", time(details));
        click(details, R.id.video_start_iv);
        assertEquals(R.drawable.item_video_pause, icon(player, R.id.video_start_iv));
        play(1);
        assertEquals("00:02", time(details));

        SeekBar bar = details.findViewById(R.id.seekbar_original);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        seek.onProgressChanged(bar, 600, true);
        seek.onStopTrackingTouch(bar);
        play(1);
        assertEquals("00:10", time(details));
        // a time that rounds up to a whole minute carries into the minutes
        assertEquals("01:00", TimeFormatter.formatDuration(59_600));

        click(details, R.id.video_next_iv);
        playing(details);
        play(1);
        assertEquals("街头小吃合集 00:32", text(info, R.id.tv_video_detail_user_info_tile) + " " + text(details, R.id.video_totaltime_tv));
        click(details, R.id.video_last_iv);
        playing(details);
        play(1);
        assertEquals("清晨的西湖 00:15", text(info, R.id.tv_video_detail_user_info_tile) + " " + text(details, R.id.video_totaltime_tv));

        // fullscreen: landscape asked for, the task view hidden, the player over the screen; back leaves it
        click(details, R.id.video_screen_iv);
        assertEquals(0 /* landscape */, details.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(-1 /* match_parent */, player.getLayoutParams().height);
        assertFalse(details.findViewById(R.id.task_video_view).isShown());
        details.onBackPressed();
        assertEquals(1 /* portrait */, details.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(220, player.getLayoutParams().height);

        // at its end the finish overlay with the share widget; replay plays it again
        play(15);
        assertTrue(details.findViewById(R.id.video_finish_sharewidget).isShown());
        click(details, R.id.video_finish_replay_tv);
        playing(details);
        play(1);
        assertEquals("00:01", time(details));

        // on mobile data, a related video's page shows the non-Wi-Fi view before it plays (the
        // consent is kept for the app's process, which in this JVM an earlier test may have given)
        AppBaseConfig.INSTANCE.setNonWifiPlayAllowed(false);
        network(ConnectivityManager.TYPE_MOBILE);
        RecyclerView related = details.findViewById(R.id.rv_video_detail);
        VideoDetailsActivity next = tap(related.getChildAt(1), VideoDetailsActivity.class).get();
        showSurface(next);
        waitFor(() -> next.findViewById(R.id.non_wifi_view) != null);
        click(next, R.id.tv_continue_playing);
        playing(next);
        play(2);
        assertEquals("00:02", time(next));

        // the network lost: it stops, with the no-network view
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        play(2);
        assertEquals("00:02", time(next));
        assertTrue(next.findViewById(R.id.video_nonetwork_layout).isShown());
    }

    @Test
    public void likeAndFavouriteNeedALoginThenChangeOnTheServerAndCanBeUndone() {
        network(ConnectivityManager.TYPE_WIFI);
        VideoDetailsActivity details = openFromFeed("v1002").get();
        View info = details.findViewById(R.id.video_info);
        click(info, R.id.ll_video_detail_like);
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        login("8613900000012");
        click(info, R.id.ll_video_detail_like);
        waitFor(() -> text(info, R.id.tv_video_detail_like).equals("1"));
        assertEquals(R.drawable.heart_checked_true, icon(info, R.id.im_video_detail_like));
        click(info, R.id.ll_video_detail_start);
        waitFor(() -> icon(info, R.id.im_video_detail_start) == R.drawable.start_checked_true);
        assertEquals("v1002", server.lastParams("/gaia/favorites/update").get("video_id"));

        click(info, R.id.ll_video_detail_like);
        waitFor(() -> text(info, R.id.tv_video_detail_like).equals("0"));
        click(info, R.id.ll_video_detail_start);
        waitFor(() -> icon(info, R.id.im_video_detail_start) == R.drawable.start_checked_false);
    }
}
