package com.wellara.gaia.mainpage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellara.gaia.R;
import com.wellara.gaia.autor.view.view.AutorDetailActivity;
import com.wellara.gaia.base.AppBaseConfig;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.login.LoginNetManager;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.gaia.mainpage.home.view.widget.BoxTakenDialog;
import com.wellara.gaia.mainpage.model.FeedItem;
import com.wellara.gaia.mainpage.model.VideoInfo;
import com.wellara.gaia.mainpage.task.TaskFragment;
import com.wellara.gaia.mine.MyFragment;
import com.wellara.gaia.react.hotfix.ReactBundleConfig;
import com.wellara.gaia.repository.Repository;
import com.wellara.gaia.share.view.ShareBottomDialog;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.web.GaiaWebView;
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as a returning user gets it, with the server stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static StubServer server;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("gaia.server");
    }

    @After
    public void reactBundlesOn() {
        ReactBundleConfig.Companion.getInstance().applyMode(1);
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in by phone through the app's login calls, as the login screen does. */
    public static int login(StubServer server, String phone) {
        String request = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().single().getData().getRequest_id();
        UserManager.ins().saveLoginResult(LoginNetManager.INSTANCE
                .login(phone, request, GaiaRoutes.of(server).smsCode(phone)).toBlocking().single().getData());
        return UserManager.ins().getUid();
    }

    /** The active network: a ConnectivityManager type, or none (-1). */
    private static void network(int type) {
        shadowOf((ConnectivityManager) GlobalContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0
                ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private RecyclerView feed() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_home_video);
        until(() -> list.getChildCount() > 1);
        return list;
    }

    private static VideoInfo video(RecyclerView list, int position) {
        return ((FeedItem) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(position)).getVideo().getVideoInfo();
    }

    /** A video's duration in ms, as the stand-in's catalogue has it. */
    private static long duration(String id) {
        for (JsonElement video : new JsonParser().parse(new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject().get("duration").getAsLong();
            }
        }
        throw new AssertionError(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Fragment tab(int index, String tag) {
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, shown.isAdded() && !shown.isHidden());
        return shown;
    }

    @Test
    public void theTabsShowTheirScreensAndTappingHomeAgainRefreshesTheFeed() throws Exception {
        RecyclerView list = feed();
        ReactBundleConfig.Companion.getInstance().applyMode(4); // React bundles off, as the server can say
        TaskFragment task = (TaskFragment) tab(1, "fragment_videocenter");
        GaiaWebView page = task.getView().findViewById(R.id.task);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(server.url() + "/gaia/task/new/page"));
        assertTrue(tab(2, "fragment_my") instanceof MyFragment);
        assertTrue(task.isHidden());

        tab(0, "fragment_hall");
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        Object shown = adapter.getCurrentList();
        tab(0, "fragment_hall");
        until(() -> adapter.getCurrentList() != shown && adapter.getItemCount() > 0);
    }

    @Test
    public void backOnceToastsAndASecondBackWithinTwoSecondsExits() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aGaiaUrlInTheIntentIsRouted() {
        // (a push's payload in the intent: push.PushTest)
        main = Robolectric.buildActivity(MainActivity.class, new Intent().setData(Uri.parse("gaia://user?uid=10002"))).setup().get();
        assertEquals(10002, opened(AutorDetailActivity.class).getIntExtra("EXTRA_AUTOR_ID", 0));
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("schemeurl", "gaia://login")).setup().get();
        opened(LoginActivity.class);
    }

    @Test
    public void theFeedShowsVideoAndAdCardsScrollingLoadsTheNextPageAndAPullReloadsIt() throws Exception {
        RecyclerView list = feed();
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        assertEquals(video(list, 0).getTitle(), text(list.getChildAt(0), R.id.item_video_name));
        long ms = duration(video(list, 0).getVideo_id());
        assertEquals(String.format("%02d:%02d", ms / 60000, ms / 1000 % 60), text(list.getChildAt(0), R.id.item_video_time));
        // the ad config of place 3 puts the server's ad at position 2
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        View ad = list.getLayoutManager().findViewByPosition(2);
        assertEquals("新人专享福利", text(ad, R.id.item_video_name));
        assertEquals(View.GONE, ad.findViewById(R.id.img_feedList_share).getVisibility());

        int first = adapter.getItemCount();
        list.scrollToPosition(first - 1);
        until(() -> adapter.getItemCount() > first);
        assertEquals("rec", server.lastParams("/gaia/feed/show").get("tab_code"));

        // a splash preload (one video) that lands after the feed loaded: a pull shows a page of its
        // own, with the ad at position 2 as at first
        Repository.Companion.getRepository(main).createTabRepository().load("rec", 1);
        until(() -> "1".equals(server.lastParams("/gaia/feed/show").get("count")));
        Thread.sleep(300);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        Object shown = adapter.getCurrentList();
        SmartRefreshLayout pull = main.findViewById(R.id.sr_feed_home_video);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        until(() -> adapter.getCurrentList() != shown && adapter.getItemCount() > 0);
        assertNull(((FeedItem) adapter.getItem(2)).getVideo());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(pull.h());
    }

    @Test
    public void withNoNetworkTheNoNetworkViewShows() {
        network(-1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_feedlist_no_network).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_home_video).getVisibility());
    }

    @Test
    public void onWifiACardOpensTheDetailsItsAvatarTheAuthorAndItsShareIconTheSheet() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        RecyclerView list = feed();
        View card = list.getChildAt(0);
        card.performClick();
        assertEquals(video(list, 0).getVideo_id(), opened(VideoDetailsActivity.class).getStringExtra("video_details_id"));
        card.findViewById(R.id.user_head_icon).performClick();
        assertEquals(video(list, 0).getUid(), opened(AutorDetailActivity.class).getIntExtra("EXTRA_AUTOR_ID", 0));
        card.findViewById(R.id.img_feedList_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog);
    }

    @Test
    public void onMobileDataACardPromptsFirstAndContinueRemembersTheChoice() throws Exception {
        AppBaseConfig.INSTANCE.setNonWifiPlayAllowed(false);
        network(ConnectivityManager.TYPE_MOBILE);
        RecyclerView list = feed();
        list.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        View prompt = list.getChildAt(0).findViewById(R.id.non_wifi_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.findViewById(R.id.tv_continue_playing).performClick();
        assertEquals(video(list, 0).getVideo_id(), opened(VideoDetailsActivity.class).getStringExtra("video_details_id"));
        list.getChildAt(1).performClick();
        assertEquals(video(list, 1).getVideo_id(), opened(VideoDetailsActivity.class).getStringExtra("video_details_id"));
    }

    @Test
    public void theBoxSendsALoggedOutUserToLoginAndGivesALoggedInOneItsRewardAndCountdown() throws Exception {
        feed();
        main.findViewById(R.id.shimmerContainer).performClick();
        opened(LoginActivity.class);

        int uid = login(server, "8613800000003");
        feed();
        main.findViewById(R.id.shimmerContainer).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof BoxTakenDialog);
        assertEquals(GaiaRoutes.of(server).coins(uid) + "金币", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textReward));
        assertEquals(View.VISIBLE, main.findViewById(R.id.boxTimerLayout).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(main.getWindow().getDecorView(), R.id.treasureTimerText).matches("03:59:5\\d"));
        // the box's state comes from the server when the screen opens again
        feed();
        until(() -> main.findViewById(R.id.boxTimerLayout).getVisibility() == View.VISIBLE);
    }
}
