package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.LimitPlayView;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.VolumeBrightnessPanel;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.CoverGridView;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The controller overlay over a player, driven as the SDK's player view drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class UIControllerViewTest {

    private final List<Object> told = new ArrayList<>();
    private PlayInfo playInfo;
    private RecommendInfo recommendInfo;
    private Activity activity;
    private FrameLayout player;
    private StubServer server;

    private final UIControllerListener host = new UIControllerListener() {
        public PlayInfo getVideoInfoUI() { return playInfo; }
        public RecommendInfo getRecommendInfo() { return recommendInfo; }
        public RECOMMANDSTATE getRecommandState() { return RECOMMANDSTATE.NO_REQUEST; }
        public void preLoading() { told.add("preLoading"); }
        public void setNeedShow(RECOMMANDSTATE state) { told.add(state); }
        public void UIClickResponse(UIconfig.RESPANSESTATE state) { told.add(state); }
        public void exitFullScreen() { told.add("exitFullScreen"); }
        public void fullScreenOnClick() { told.add("fullScreenOnClick"); }
    };

    @Before
    public void setUp() throws Exception {
        UIconfig.options = new UIconfig.Options();
        UIconfig.scheme = UIconfig.SCHEME.COMMON_STYLE;
        activity = Robolectric.setupActivity(Activity.class);
        player = new FrameLayout(activity);
        activity.setContentView(player);
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UIControllerView controllerOverPlayer() {
        UIControllerView view = new UIControllerView(activity, host);
        view.setViewContext(activity);
        player.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    @Test
    public void aTapShowsTheVolumeBrightnessPanelWhichSetsTheStreamVolumeAndTheWindowBrightness() {
        UIControllerView view = controllerOverPlayer();
        view.refreshLayout();
        VolumeBrightnessPanel panel = find(view, VolumeBrightnessPanel.class).get(0);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(view.dealTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
        assertEquals(View.VISIBLE, panel.getVisibility());

        List<SeekBar> bars = find(panel, SeekBar.class);
        drag(bars.get(0), 500);
        drag(bars.get(1), 500);
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(127 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        // 5 s after the last touch it goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void whileCastingTheControlsShowTheDlnaViewWithTheHostsControlsAndTheCastStatus() {
        UIControllerView view = controllerOverPlayer();
        view.refreshLayout();
        FrameLayout hostControls = new FrameLayout(activity);
        view.showDlna(hostControls);
        view.setDlnaMode(3);
        View dlnaView = (View) hostControls.getParent();
        assertEquals(View.VISIBLE, dlnaView.getVisibility());
        assertEquals(1, texts(dlnaView, "正在电视上播放").size());
        view.hideDlna();
        assertEquals(View.GONE, dlnaView.getVisibility());
    }

    @Test
    public void anErrorReplacesTheControlsWithItsCodesAFeedbackAndABackButton() {
        UIconfig.options.showHeadInPortrait = true;
        UIControllerView view = controllerOverPlayer();
        view.refreshLayout();
        view.showError(101, 2001, 1, "", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, view.getChildCount());
        PlayerErrorView error = (PlayerErrorView) view.getChildAt(0);
        assertEquals(1, texts(error, "视频加载失败,请稍后重试(101,2001)").size());
        texts(error, "反馈问题").get(0).performClick();
        find(error, ImageView.class).get(0).performClick();
        assertEquals(Arrays.<Object>asList(UIconfig.RESPANSESTATE.FEEDBACK_CLICK, UIconfig.RESPANSESTATE.BACK_CLICK), told);
    }

    @Test
    public void aStoppedVideoShowsTheRecommendedCoversFromTheServerAndTheDefaultImageOtherwise() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        UIconfig.scheme = UIconfig.SCHEME.RECOMMAND_STYLE;
        UIconfig.options.useRecommendPanel = true;
        String covers = server.url() + "/files/tvk/";
        recommendInfo = new RecommendInfo("vid1", "1", Arrays.asList(
                new RecommendInfo.CoverItem("c1", "第一部", covers + "cover.bmp", false),
                new RecommendInfo.CoverItem("c2", "第二部", covers + "none.bmp", false),
                new RecommendInfo.CoverItem("c3", "第三部", covers + "cover.bmp", false)));
        UIControllerView view = controllerOverPlayer();
        view.refreshLayout();
        view.onVisibilityChange(false, false);

        // portrait: one cell a row, items 0 and 1
        CoverGridView grid = find(view, CoverGridView.class).get(0);
        assertEquals(1, texts(grid, "第二部").size());
        final List<ImageView> images = find(grid, ImageView.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return width(images.get(0)) == 4;
            }
        });
        assertEquals(160, width(images.get(1)));
    }

    @Test
    public void theTrialOverlayShowsTheTrialThenKeepsTheLimitAndDownloadsTheFullApp() throws Exception {
        UIconfig.scheme = UIconfig.SCHEME.LIMIT_STYPE;
        UIconfig.apkUrl = server.url() + "/files/tvk/TencentVideo.apk";
        playInfo = new PlayInfo();
        playInfo.setDuration(150);
        playInfo.setVideoInfo(new TVK_PlayerVideoInfo());
        UIControllerView view = controllerOverPlayer();
        view.showLimitPlay();
        layout();
        assertEquals(1, texts(view, "观看完整版，下载腾讯视频").size());
        // its play button takes it away: the trial plays under the limit-style controls
        ((View) texts(view, "试看2分30秒").get(0).getParent()).performClick();
        assertEquals(0, view.getChildCount());
        view.refreshLayout();

        // the trial is over: replay and the bar, over no controls
        view.switchToLimitPlay();
        layout();
        assertEquals(1, view.getChildCount());
        final LimitPlayView limit = (LimitPlayView) view.getChildAt(0);
        assertEquals(1, texts(limit, "重新播放").size());
        ((View) texts(limit, "观看完整版，下载腾讯视频").get(0).getParent()).performClick();
        assertEquals(1, texts(limit, "下载中...").size());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(limit, "观看完整版，安装腾讯视频").size() == 1;
            }
        });
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/TencentVideo.apk");
        assertArrayEquals(server.file("tvk/TencentVideo.apk"), Files.readAllBytes(apk.toPath()));
        assertSame(limit, view.getChildAt(0));
        assertEquals(1, view.getChildCount());
        // then the bar hands it to the installer
        ((View) texts(limit, "观看完整版，安装腾讯视频").get(0).getParent()).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.wellara.gaia.tvkFileProvider", install.getData().getAuthority());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTheBarToDownloadAgain() {
        UIconfig.scheme = UIconfig.SCHEME.LIMIT_STYPE;
        UIconfig.apkUrl = server.url() + "/files/tvk/none.apk";
        // a members-only video (a max count of 8): the bar says so
        playInfo = new PlayInfo();
        playInfo.setVideoInfo(new TVK_PlayerVideoInfo());
        playInfo.setMaxCount(8);
        UIControllerView view = controllerOverPlayer();
        view.switchToLimitPlay();
        layout();
        final LimitPlayView limit = (LimitPlayView) view.getChildAt(0);
        ((View) texts(limit, "下载腾讯视频，会员专享完整版").get(0).getParent()).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(limit, "下载腾讯视频，会员专享完整版").size() == 1;
            }
        });
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "Download/TencentVideo.apk").exists());
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int width(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    private static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                layout();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("not in 10 s");
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    static List<TextView> texts(View view, String text) {
        List<TextView> found = new ArrayList<>();
        for (TextView textView : find(view, TextView.class)) {
            if (text.equals(textView.getText().toString())) {
                found.add(textView);
            }
        }
        return found;
    }
}
