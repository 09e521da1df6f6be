package com.wellara.gaia.ad;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.umeng.commonsdk.statistics.common.ULog;
import com.wellara.gaia.R;
import com.wellara.gaia.ad.adcenter.AdCenter;
import com.wellara.gaia.ad.adcenter.AdCenterManager;
import com.wellara.gaia.ad.baidu.BaiduFeedManager;
import com.wellara.gaia.ad.model.AdEntity;
import com.wellara.gaia.ad.toutiao.TTFeedManager;
import com.wellara.gaia.base.AppBaseConfig;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.gaia.mainpage.model.AdConfig;
import com.wellara.gaia.mainpage.model.VideoAdTypeModel;
import com.wellara.gaia.repository.Repository;
import com.wellara.gaia.splash.SplashActivity;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed ads: preloaded at start, picked by the server's ad config, shown in the feed and the
 * details list; an ad's action; the rewarded video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String[] PLACES = {"3", "0", "1"};
    private static final AdCenter.AdCenterHolder CACHES = AdCenter.AdCenterHolder.INSTANCE;
    private static final String EACH_SOURCE = "[{ad_pos:1,ad_source:'gaia'},{ad_pos:2,ad_source:'toutiao'},{ad_pos:3,ad_source:'baidu'}]";

    private StubServer server;
    private Application app;
    private final AdCenterManager ads = AdCenterManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Trackers mirrors each event to Umeng, whose debug log shows it
        ULog.DEBUG = true;
        drain();
    }

    /** Empties the ad caches (they live as long as the process). */
    private static void drain() {
        for (String place : PLACES) {
            for (AdCenter.AdQueueMap cache : asList(CACHES.getGaiaCache(), CACHES.getToutiaoCache(), CACHES.getBaiduCache())) {
                for (String key : new String[]{AdCenterManager.DEFAULT_KEY, "rec"}) {
                    while (cache.poll(new Pair<>(place, key)) != null) ;
                }
            }
        }
    }

    @After
    public void tearDown() {
        ULog.DEBUG = false;
        // the last download of a test never completes
        AppBaseConfig.INSTANCE.setDownloading(false);
        server.stop();
        System.clearProperty("gaia.server");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static int cached(AdCenter.AdQueueMap cache, String place) {
        return cache.size(new Pair<>(place, AdCenterManager.DEFAULT_KEY));
    }

    private static AdConfig config(String... sources) {
        List<String> items = new ArrayList<>();
        for (String source : sources) {
            items.add("{ad_pos:" + items.size() + ",ad_source:" + source + "}");
        }
        return new Gson().fromJson("{ad_place:3,ad_list:[" + String.join(",", items) + "]}", AdConfig.class);
    }

    private static List<String> sources(List<AdEntity> picked) {
        List<String> sources = new ArrayList<>();
        for (AdEntity ad : picked) {
            sources.add(ad.getSource());
        }
        return sources;
    }

    private static boolean logged(String tag, String msg) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.equals(msg)) {
                    return true;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return false;
    }

    /** The field maps ("{name=value, ...}") of the events of this id that reached tracking, once count have. */
    private static List<String> tracked(String eventId, int count) throws InterruptedException {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(20);
            found.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                int at = item.msg.indexOf("ekv event json is {\"id\":\"" + eventId + "\"");
                if (at >= 0) {
                    found.add(new JsonParser().parse(item.msg.substring(at + 17)).getAsJsonObject().get("fields").getAsString());
                }
            }
        }
        return found;
    }

    @Test
    public void theAppStartPreloadsEachPlaceFromBothSdksAndTakingAdsRefillsALowCache() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        for (String place : PLACES) {
            assertEquals(3, cached(CACHES.getToutiaoCache(), place));
            assertEquals(3, cached(CACHES.getBaiduCache(), place));
        }

        assertEquals(asList("toutiao", "baidu"), sources(ads.queryDefaultAds(config("toutiao", "baidu"))));
        idle();
        // both were below their marks (5 and 10): each SDK was asked for 3 more
        assertEquals(5, cached(CACHES.getToutiaoCache(), "3"));
        assertEquals(5, cached(CACHES.getBaiduCache(), "3"));
    }

    @Test
    public void eachConfiguredItemGetsAnAdOfItsSourceAndAnEmptySdkIsReplacedByTheOtherAndReported() throws Exception {
        ads.cacheVideoAdsForKey("3", "rec", new Gson().fromJson(
                "{ad_place:3,ad_list:[{ad_id:'s1',title:'服务器广告',source:'gaia'}]}", VideoAdTypeModel.class));
        BaiduFeedManager.Companion.getInstance().loadFeedAd(app, "3");
        idle();
        // no Toutiao ads: the Toutiao item and the server item with no server ad left get Baidu ads
        List<AdEntity> picked = ads.queryAds("rec", config("gaia", "toutiao", "gaia"));
        assertEquals(asList("gaia", "baidu", "baidu"), sources(picked));
        assertEquals("s1", picked.get(0).getAd_id());
        idle();

        drain();
        TTFeedManager.Companion.getInstance().loadFeedAd2(app, "3");
        idle();
        assertEquals(asList("toutiao"), sources(ads.queryAds("rec", config("baidu"))));
        // neither SDK has an ad: the item gets none
        drain();
        assertEquals(0, ads.queryAds("rec", config("toutiao")).size());

        Set<String> reports = new HashSet<>();
        for (String report : tracked("gaia_adv_show_replace", 3)) {
            assertTrue(report, report.contains("ad_place=3"));
            reports.add(report.replaceAll(".*show_want=(\\w+).*", "$1>") + report.replaceAll(".*show_result=(\\w+).*", "$1"));
        }
        assertEquals(new HashSet<>(asList("toutiao>baidu", "gaia>baidu", "baidu>toutiao")), reports);
    }

    @Test
    public void adCardsInTheFeedAndTheDetailsListShowTheAdAndPassItsImpressionAndClicksOn() throws Exception {
        GaiaRoutes.of(server).adList(3, EACH_SOURCE);
        GaiaRoutes.of(server).adList(0, EACH_SOURCE);
        new AdModule().initAdSdks(app);
        idle();
        // a page the splash of an earlier test preloaded
        Repository.Companion.getRepository(app).createTabRepository().takePreloaded$gaia("rec");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        assertAdCards(main, R.id.rv_home_video, R.id.text_ad, 1, "代码位 902344638 ", "广告位 5874060 ");

        Intent details = new Intent(app, VideoDetailsActivity.class).putExtra("video_details_id", "v1001");
        Activity screen = Robolectric.buildActivity(VideoDetailsActivity.class, details).setup().get();
        // the list's header, then the next video and the ads
        assertAdCards(screen, R.id.rv_video_detail, R.id.item_ad, 2, "代码位 902344197 ", "广告位 5890422 ");
    }

    private void assertAdCards(Activity screen, int listId, int badge, int at, String toutiao, String baidu) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= at + 2; i++) {
            idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View[] cards = {list.getChildAt(at), list.getChildAt(at + 1), list.getChildAt(at + 2)};
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            titles[i] = ((TextView) cards[i].findViewById(R.id.item_video_name)).getText().toString();
            assertEquals(View.VISIBLE, cards[i].findViewById(badge).getVisibility());
        }
        assertEquals("新人专享福利", titles[0]);
        assertTrue(titles[1], titles[1].startsWith(toutiao));
        assertTrue(titles[2], titles[2].startsWith(baidu));
        assertTrue(logged("TTAdSdk", "impression: " + titles[1]));
        assertTrue(logged("BaiduMobAds", "impression: " + titles[2]));

        for (View card : cards) {
            card.performClick();
        }
        assertTrue(logged("TTAdSdk", "click: " + titles[1]));
        assertTrue(logged("BaiduMobAds", "click: " + titles[2]));
        assertEquals(server.url() + "/files/h5/index.html", shadowOf(screen).getNextStartedActivity().getDataString());

        // the Pangle card's row reused for the server's ad, as after a scroll: a tap opens that ad
        list.getAdapter().bindViewHolder(list.getChildViewHolder(cards[1]), at);
        cards[1].performClick();
        assertEquals(server.url() + "/files/h5/index.html", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAppAdLaunchesTheAppOrGetsItsApkOnceWhichIsOpenedWhenDoneAndOtherAdsRouteInTheApp() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdActionHandler handler = new AdActionHandler();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        handler.handleAdAction(screen, 2, "com.example.game", "", "");
        assertEquals(game, shadowOf(screen).getNextStartedActivity().getComponent());

        String apk = server.url() + "/files/other.apk", h5 = server.url() + "/files/h5/index.html";
        // not installed, and no external storage for the APK: the ad's page
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        handler.handleAdAction(screen, 2, "com.example.other", apk, h5);
        assertEquals(h5, shadowOf(screen).getNextStartedActivity().getDataString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        handler.handleAdAction(screen, 2, "com.example.other", apk, h5);
        assertEquals(app.getString(R.string.ad_video_start_download), ShadowToast.getTextOfLatestToast());
        // a second tap while it downloads
        handler.handleAdAction(screen, 2, "com.example.other", apk, h5);
        assertEquals(app.getString(R.string.ad_video_downloading), ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = downloads.query(new DownloadManager.Query());
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals(apk, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));

        // the system reports it done: the APK is handed to the installer, and a tap downloads again
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID))));
        idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.wellara.gaia.fileProvider/download/application.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        handler.handleAdAction(screen, 2, "com.example.other", apk, h5);
        assertEquals(2, downloads.query(new DownloadManager.Query()).getCount());

        handler.handleAdAction(screen, 1, "", "gaia://video?id=v1002", "");
        Intent routed = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("v1002", routed.getStringExtra("video_details_id"));
    }

    @Test
    public void theRewardedVideoScreenShowsTheLoadedAdAndClosesWithItOrWhenItFails() throws Exception {
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertTrue(screen.isFinishing());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        screen = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        idle();
        assertEquals("视频广告加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        assertTrue(screen.isFinishing());
    }
}
