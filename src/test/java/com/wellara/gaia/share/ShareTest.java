package com.wellara.gaia.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.quavatro.ingkee.h5container.api.InKeH5Params;
import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.login.LoginNetManager;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.gaia.mainpage.videotask.TaskVideoModel;
import com.wellara.gaia.mainpage.videotask.TaskVideoView;
import com.wellara.gaia.share.report.ReportBottomDialog;
import com.wellara.gaia.share.model.PlayerShareModel;
import com.wellara.gaia.share.view.LittleShareView;
import com.wellara.gaia.share.view.VideoFeedShareWidget;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.video_tiny.TinyVideoPlayerDelegate;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;
import com.wellara.stubserver.TrackRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sharing and reporting from the app's screens; the share stand-in logs what it is handed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String TEXT = "一起来Gaia看视频赚金币";
    private static StubServer server;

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

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app's start loaded the configuration from this server. */
    static void configured() throws InterruptedException {
        until(() -> String.valueOf(GaiaShareContent.Companion.ins().getShareModel()).contains(server.url()));
    }

    static void loggedIn(String phone) {
        String request = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().first().getData().getRequest_id();
        UserManager.ins().saveLoginResult(LoginNetManager.INSTANCE
                .login(phone, request, GaiaRoutes.of(server).smsCode(phone)).toBlocking().first().getData());
    }

    /** WeChat, QQ and Weibo are on the device. */
    static void installed() {
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** What the share service was last handed for a platform, e.g. "web=..., title=...". */
    static String shared(String platform) {
        String head = "share " + platform + ": ";
        return ShadowLog.getLogsForTag("ShareAction").stream().filter(log -> log.msg.startsWith(head))
                .reduce((earlier, later) -> later).map(log -> log.msg.substring(head.length())).orElse(null);
    }

    /** Waits for the server to keep the share's log and for its result to be tracked. */
    static void logged(String platform, String source, String from) throws InterruptedException {
        until(() -> GaiaRoutes.of(server).kept().stream().anyMatch(p -> platform.equals(p.get("platform"))
                && source.equals(p.get("share_source")) && from.equals(p.get("share_from"))));
        String result = "\"status\":\"0\",\"errmsg\":\"\",\"from\":\"" + from + "\",\"platform\":\"" + platform + "\"";
        // a realtime record goes alone in its batch
        until(() -> TrackRoutes.trackBatches(server).stream().map(JsonArray::toString)
                .anyMatch(batch -> batch.contains("feed_share_result") && batch.contains(result)));
    }

    @Test
    public void theConfigurationComesAtStartIsKeptOnDiskAndServesWhileTheServerIsDown() throws Exception {
        SharedPreferences disk = RuntimeEnvironment.getApplication().getSharedPreferences("pickle", 0);
        until(() -> disk.getString("share_data_content_info", "").contains(server.url()));
        configured();
        GaiaShareContent content = GaiaShareContent.Companion.ins();

        // a later start, nothing in memory, no server: the copy on disk
        content.setShareModel(null);
        Field memory = ShareNetManager.class.getDeclaredField("dataCenter");
        memory.setAccessible(true);
        ((ShareDataCenter) memory.get(ShareNetManager.Companion.ins())).setDataInfo(null);
        System.setProperty("gaia.server", "http://127.0.0.1:9");
        try {
            content.initShareContent();
            until(() -> content.getShareModel() != null);
        } finally {
            System.setProperty("gaia.server", server.url());
        }
        assertEquals("invite01", content.getShareModel().getData().getShare_list().get(0).getShare_code());
    }

    @Test
    public void inviteAndIncomeSharesSendWhatTheConfigurationSaysAndSuccessesAreLogged() throws Exception {
        loggedIn("8613800000001");
        installed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        configured();
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        View mine = main.getSupportFragmentManager().findFragmentByTag("fragment_my").getView();
        String files = server.url() + "/files/";

        mine.findViewById(R.id.share_a).performClick();
        logged("weixin", "apprentice", "mine");
        assertEquals("image=" + files + "share/apprentice_weixin.png", shared("WEIXIN"));
        mine.findViewById(R.id.share_c).performClick();
        logged("qq", "apprentice", "mine");
        assertEquals("web=" + files + "h5/index.html?code=invite01, title=Gaia, description=" + TEXT
                + ", thumb=res:" + R.drawable.ic_launcher, shared("QQ"));
        mine.findViewById(R.id.share_d).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(files + "h5/index.html", ((InKeH5Params) page.getSerializableExtra("WEBKIT_PARAMS")).getUrl());

        // Moments: the image and text go to WeChat's page, the image through the picture store
        // (a stream here: Robolectric's own file streams need java.io opened to it)
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture);
        GaiaShareUtil util = GaiaShareUtil.Companion.ins();
        util.shareWithWXCircle(main, "web", "apprentice", null);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent moments = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals(TEXT, moments.getStringExtra("Kdescription"));
        assertTrue(picture.size() > 0);

        util.shareWithQQ(main, "web", "income", null);
        logged("qq", "income", "web");
        assertEquals("image=" + files + "share/income_qq.png, text=" + TEXT, shared("QQ"));
        util.shareWithWeibo(main, "web", "apprentice", null);
        logged("weibo", "apprentice", "web");
        util.shareWithSms(main, "web", null);
        logged("sms", "apprentice", "web");
        assertEquals("text=" + TEXT + files + "h5/index.html?code=invite01", shared("SINA"));
        assertEquals(shared("SINA"), shared("SMS"));
    }

    @Test
    public void aShareNeedsThePlatformsAppAndALogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        configured();
        GaiaShareUtil util = GaiaShareUtil.Companion.ins();
        util.shareWithWX(main, "web", "income", null);
        until(() -> "未安装该应用，无法分享".equals(ShadowToast.getTextOfLatestToast()));
        installed();
        util.shareWithWX(main, "web", "income", null);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shared("WEIXIN"));
    }

    @Test
    public void aVideoLinkIsSharedFromTheDetailsHeaderThePlayersEndAndTheWatchTask() throws Exception {
        loggedIn("8613800000002");
        installed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("video_details_id", "v1001").putExtra("video_tab", "rec").putExtra("show_non_wifi_view", false);
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        configured();
        LittleShareView header = details.findViewById(R.id.video_share);
        until(() -> !header.getPlayerShareModel().getUrl().isEmpty());
        String link = "web=" + server.url() + "/files/h5/index.html?video=v1001, title=清晨的西湖, description="
                + details.getString(R.string.default_share_msg) + ", thumb=" + server.url() + "/files/cover/v1001.png";

        header.findViewById(R.id.rl_weixin).performClick();
        logged("weixin", "link", "detailvideo");
        assertEquals(link, shared("WEIXIN"));

        // the player's end (as its presenter shows it) offers the same link
        ((TinyVideoPlayerDelegate) details.findViewById(R.id.shortvideo_delegate)).showFinishLayout();
        details.findViewById(R.id.video_finish_sharewidget).findViewById(R.id.share_c).performClick();
        logged("qq", "link", "detailvideo");
        assertEquals(link, shared("QQ"));

        // the watch task asks for a share: the link goes to WeChat and the task gets on
        TaskVideoView task = details.findViewById(R.id.task_video_view);
        task.updateView(new TaskVideoModel(TaskVideoView.Companion.getStatusShare(), 0, 20, "", 30));
        task.performClick();
        until(() -> details.getString(R.string.video_task_share_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("share_success", server.lastParams("/gaia/task/duration/add").get("action"));
        assertEquals(link, shared("WEIXIN"));
    }

    /** The share sheet of the home feed's first card. */
    private static Dialog feedSheet(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.rv_home_video);
        until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.img_feedList_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The video a sheet is for, as the card gave it. */
    private static PlayerShareModel video(Dialog sheet) {
        return ((VideoFeedShareWidget) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getMShareModel();
    }

    @Test
    public void theFeedCardsSheetSharesAndCopiesTheLink() throws Exception {
        loggedIn("8613800000003");
        installed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        configured();
        Dialog sheet = feedSheet(main);
        PlayerShareModel video = video(sheet);

        sheet.findViewById(R.id.share_b).performClick();
        logged("weixin", "link", "hall");
        assertEquals("web=" + video.getUrl() + ", title=" + video.getTitle() + ", description=" + main.getString(R.string.default_share_msg)
                + ", thumb=" + video.getImgUrl(), shared("WEIXIN"));

        sheet.findViewById(R.id.copy_share_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(video.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        logged("sms", GaiaShareUtil.Companion.ins().getShareType(), "hall");
    }

    @Test
    public void reportingFromTheSheetSendsThePickedReasonAndShowsTheAnswer() throws Exception {
        Dialog sheet = feedSheet(Robolectric.buildActivity(MainActivity.class).setup().get());
        sheet.findViewById(R.id.share_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof ReportBottomDialog);
        ShadowLooper.idleMainLooper();
        View submit = report.findViewById(R.id.report_dialog_btn);
        assertFalse(submit.isEnabled());

        RecyclerView reasons = report.findViewById(R.id.report_dialog_rv);
        assertEquals(7, reasons.getChildCount());
        // the user taps the third reason's words
        View row = reasons.getChildAt(2), words = row.findViewById(R.id.item_report_tv);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, words.getLeft() + 2, words.getTop() + 2, 0));
        }
        ShadowLooper.idleMainLooper();
        assertTrue(submit.isEnabled());
        submit.performClick();
        until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> kept = server.lastParams("/gaia/oper/report");
        assertEquals("1003", kept.get("reason_type"));
        assertEquals("标题与内容不符", kept.get("reason_desc"));
        assertEquals(video(sheet).getFeedId(), kept.get("video_id"));
        assertTrue(GaiaRoutes.of(server).kept().contains(kept));
        assertFalse(report.isShowing());
    }
}
