package com.wellara.gaia.mainpage.details;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginNetManager;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.model.FeedItem;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter;
import com.wellara.stubserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app with the server stand-in, its home feed and player; the screens a test opened are closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class DetailsTestBase {

    protected static StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        screens.forEach(screen -> screen.pause().stop().destroy());
    }

    /** ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    protected static void network(int type) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app's phone login against the server, kept as the login keeps it; WeChat on the device. */
    protected static void login(String phone) {
        String request = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().first().getData().getRequest_id();
        String code = GaiaRoutes.of(server).smsCode(phone);
        UserManager.ins().saveLoginResult(LoginNetManager.INSTANCE.login(phone, request, code).toBlocking().first().getData());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The home feed scrolled to the video's card. */
    protected View homeCard(String videoId) {
        RecyclerView feed = start(MainActivity.class, null).get().findViewById(R.id.rv_home_video);
        BaseRecyclerAdapter<?> cards = (BaseRecyclerAdapter<?>) feed.getAdapter();
        waitFor(() -> cards.getItemCount() > 0);
        int at = 0;
        for (FeedItem card; (card = (FeedItem) cards.getItem(at)).getVideo() == null
                || !card.getVideo().getVideoInfo().getVideo_id().equals(videoId); ) {
            at++;
        }
        int position = at;
        feed.scrollToPosition(position);
        waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen a tap on the view opens, started. */
    protected <T extends Activity> ActivityController<T> tap(View view, Class<T> screen) {
        view.performClick();
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The video's details from its card, playing. */
    protected ActivityController<VideoDetailsActivity> openFromFeed(String videoId) {
        ActivityController<VideoDetailsActivity> details = tap(homeCard(videoId), VideoDetailsActivity.class);
        showSurface(details.get());
        playing(details.get());
        return details;
    }

    /** The player's surface made, as a view shown on a screen gets it. */
    protected static void showSurface(VideoDetailsActivity details) {
        ViewGroup frame = details.findViewById(R.id.shortvideo_fl);
        SurfaceView surface = (SurfaceView) ((IVideoViewBase) frame.getChildAt(0)).getCurrentDisplayView();
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(callback -> callback.surfaceCreated(surface.getHolder()));
    }

    /** Until the player shows a video playing: no cover, no loading view. */
    protected static void playing(Activity screen) {
        waitFor(() -> !screen.findViewById(R.id.video_icon).isShown() && !screen.findViewById(R.id.video_contrl_loading_view).isShown());
    }

    protected static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static void click(Object in, int id) {
        find(in, id).performClick();
    }

    protected static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /** Runs the main looper and the app's threads until the condition holds (at most 5 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(50_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The clock (the player's engine, the app's timers) goes on by seconds. */
    protected static void play(int seconds) {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            LockSupport.parkNanos(30_000_000);
        }
        ShadowLooper.idleMainLooper();
    }
}
