package com.wellara.gaia.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavatro.ingkee.h5container.api.InKeH5Params;
import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.login.LoginNetManager;
import com.wellara.gaia.login.model.BerificationModel;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.task.TaskFragment;
import com.wellara.gaia.network.atom.AtomManager;
import com.wellara.gaia.router.Router;
import com.wellara.gaia.serviceinfo.ServiceInfoManager;
import com.wellara.gaia.share.GaiaShareContent;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.widget.GaiaWebDialog;
import com.wellara.gaia.widget.WebAlertDialog;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The app's H5 pages as the app opens them; their JS actions as the page's bridge sends them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static StubServer server;
    private static String index;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gaia.server", server.url());
        index = server.url() + "/files/h5/index.html";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("gaia.server");
    }

    /** The page's InkeJSAPI.callHandler(name, data): the queue signal, then the queue. */
    static void fromPage(WebView webView, String name, String data) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "inkejs://__inke_queue_message__"));
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("[{\"handlerName\":\"" + name + "\",\"data\":" + data + "}]");
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until what gives a value, at most 5 s. */
    static <T> T await(Callable<T> what) throws Exception {
        T value = what.call();
        for (int i = 0; i < 100 && value == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            value = what.call();
        }
        return value;
    }

    /** A phone login against the server, kept as the login screen keeps it. */
    static void logIn() {
        String phone = "8613900001234";
        BerificationModel sent = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().first().getData();
        UserManager.ins().saveLoginResult(LoginNetManager.INSTANCE.login(phone, sent.getRequest_id(),
                GaiaRoutes.of(server).smsCode(phone)).toBlocking().first().getData());
    }

    static String atomUrl(String url) {
        return url + "?" + AtomManager.getInstance().queryString();
    }

    static GaiaWebActivity startedPage() {
        Intent intent = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(GaiaWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GaiaWebActivity.class, intent).setup().get();
    }

    static GaiaWebActivity openPage(String url) {
        Router.INSTANCE.route(getApplication(), "gaia://web?url=" + Uri.encode(url), Router.LoginRouteTarget.Companion.defaultTarget());
        return startedPage();
    }

    static WebView webViewOf(Activity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    static TaskFragment taskTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment tab = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    static WebView webViewOf(TaskFragment tab) {
        return ((GaiaWebView) tab.getView()).webView;
    }

    static int routedUid() {
        return shadowOf(getApplication()).getNextStartedActivity().getIntExtra("EXTRA_AUTOR_ID", 0);
    }

    @Test
    public void aPageOpensWithTheAtomParamsTakesItsTitleGoesBackAndCloses() {
        logIn();
        String agreement = ServiceInfoManager.getInstance().getValue("GAIA_USER_AGREEMENT");
        GaiaWebActivity page = openPage(agreement);
        WebView webView = webViewOf(page);
        assertEquals(atomUrl(agreement), shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "用户协议");
        ShadowLooper.idleMainLooper();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());

        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        InKeH5Params params = new InKeH5Params();
        params.setUrl(agreement + "?from=mine");
        params.setTitle("规则");
        GaiaWebActivity.Companion.openLink(getApplication(), params);
        page = startedPage();
        TextView title = (TextView) page.findViewById(R.id.title);
        assertEquals("规则 " + agreement + "?from=mine&" + AtomManager.getInstance().queryString(),
                title.getText() + " " + shadowOf(webViewOf(page)).getLastLoadedUrl());
        fromPage(webViewOf(page), "JSNavSetTitle", "{\"title\":\"赚金币\"}");
        assertEquals("赚金币", title.getText().toString());
        fromPage(webViewOf(page), "JSClose", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachShareActionSharesToItsPlatformWithItsType() throws Exception {
        logIn();
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(getApplication().getPackageManager()).installPackage(info);
        }
        assertNotNull(await(() -> GaiaShareContent.Companion.ins().getShareItemInfo("weixin", "apprentice")));
        List<Map<String, String>> logs = GaiaRoutes.of(server).kept();
        String[][] actions = {
                {"JSShareWeiXin", "{}", "weixin apprentice"},
                {"JSShareWeiXinCircle", "{\"type\":\"income\"}", "moments income"},
                {"JSIncomeShareWeiXin", "{}", "weixin income"},
                {"JSIncomeShareWeiXinCircle", "{}", "moments income"},
                {"JSShareQQ", "{}", "qq apprentice"},
                {"JSShareQQZone", "{}", "qzone apprentice"},
                {"JSShareWeibo", "{}", "weibo apprentice"},
                {"JSShareSms", "{\"shareContent\":\"来Gaia赚金币\"}", "sms apprentice"}};
        for (boolean inTaskTab : new boolean[]{false, true}) {
            for (String[] action : actions) {
                int sent = logs.size();
                fromPage(inTaskTab ? webViewOf(taskTab()) : webViewOf(openPage(index)), action[0], action[1]);
                Map<String, String> log = await(() -> logs.size() > sent ? logs.get(sent) : null);
                assertEquals(action[0], action[2] + " web", log == null ? null : log.get("platform") + " " + log.get("share_source") + " " + log.get("share_from"));
            }
        }
        // the WeChat shares of a page are at least 3 s apart
        WebView webView = webViewOf(openPage(index));
        int sent = logs.size();
        fromPage(webView, "JSShareWeiXin", "{}");
        fromPage(webView, "JSIncomeShareWeiXin", "{}");
        await(() -> logs.size() > sent + 1 ? true : null);
        assertEquals(sent + 1, logs.size());
    }

    @Test
    public void jsLoginOpensLoginAndTheOpenPagesAreToldOfTheLogin() throws Exception {
        TaskFragment tab = taskTab();
        fromPage(webViewOf(tab), "JSLogin", "{}");
        assertEquals(LoginActivity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
        GaiaWebActivity page = openPage(index);
        WebView outside = webViewOf(openPage("http://example.com/page.html"));
        fromPage(webViewOf(page), "JSLogin", "{}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(getApplication()).getNextStartedActivity()).setup().get();

        login.findViewById(R.id.v_login_wx).performClick();
        assertNotNull(await(() -> login.isFinishing() ? true : null));
        String told = "javascript:sendGaiaJsInfo('{\"action\":\"logincomplete\",\"data\":{\"uid\":" + UserManager.ins().getUid()
                + ",\"session\":\"" + UserManager.ins().getSession() + "\"}}')";
        assertEquals(told, shadowOf(webViewOf(page)).getLastLoadedUrl());
        assertEquals(told, shadowOf(webViewOf(tab)).getLastLoadedUrl());
        // a page that is not the app's own gets neither the atom nor the login
        assertEquals("http://example.com/page.html", shadowOf(outside).getLastLoadedUrl());
    }

    @Test
    public void jsBindingWeiXinBindsAndReloadsThePage() throws Exception {
        logIn();
        for (WebView webView : new WebView[]{webViewOf(openPage(index)), webViewOf(taskTab())}) {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            webView.loadUrl(index + "#bind"); // the user moved on in the page
            Map<String, String> before = server.lastParams("/gaia/bind");
            fromPage(webView, "JSBindingWeiXin", "{}");
            assertEquals(loaded, await(() -> loaded.equals(shadowOf(webView).getLastLoadedUrl()) ? loaded : null));
            Map<String, String> bind = server.lastParams("/gaia/bind");
            assertTrue(bind != before);
            assertEquals(UserManager.ins().getUid() + " stub-openid-weixin", bind.get("uid") + " " + bind.get("open_id"));
        }
    }

    @Test
    public void jsRecommendAndJsMineSwitchTheMainTabAndClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_host);
        GaiaWebActivity page = openPage(index);
        fromPage(webViewOf(page), "JSMine", "{}");
        assertTrue(tabs.getChildAt(2).isSelected() && page.isFinishing());
        page = openPage(index);
        fromPage(webViewOf(page), "JSRecommend", "{}");
        assertTrue(tabs.getChildAt(0).isSelected() && page.isFinishing());

        WebView tab = webViewOf(taskTab());
        fromPage(tab, "JSMine", "{}");
        assertTrue(tabs.getChildAt(2).isSelected());
        fromPage(tab, "JSRecommend", "{}");
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void jsGaiaRouterRoutes() {
        fromPage(webViewOf(openPage(index)), "JSGaiaRouter", "{\"url\":\"gaia://user?uid=10001\"}");
        assertEquals(10001, routedUid());
        fromPage(webViewOf(taskTab()), "JSGaiaRouter", "{\"url\":\"gaia://user?uid=10002\"}");
        assertEquals(10002, routedUid());
        // a page that is not the app's own routes nowhere
        fromPage(webViewOf(openPage("http://example.com/page.html")), "JSGaiaRouter", "{\"url\":\"gaia://user?uid=10003\"}");
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
    }

    /** As in a new process: drops the H5 package manager that an earlier test's app made for its own server. */
    static void freshH5ZipManager() throws Exception {
        Field delegate = H5ZipManager.class.getDeclaredField("manager$delegate");
        delegate.setAccessible(true);
        Field value = delegate.get(null).getClass().getDeclaredField("_value");
        Constructor<H5ZipManager> create = H5ZipManager.class.getDeclaredConstructor();
        value.setAccessible(true);
        create.setAccessible(true);
        value.set(delegate.get(null), create.newInstance());
    }

    @Test
    public void theTaskTabLoadsItsPageServesTheH5ZipsFilesAndGoesBack() throws Exception {
        freshH5ZipManager();
        TaskFragment tab = taskTab();
        WebView webView = webViewOf(tab);
        assertEquals(atomUrl(ServiceInfoManager.getInstance().getValue("GAIA_TASK_NEW_PAGE")), shadowOf(webView).getLastLoadedUrl());

        String css = server.url() + "/h5/css/app.css";
        WebResourceResponse local = await(() -> shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, css));
        assertNotNull("the H5 zip was not taken up", local);
        assertEquals("text/css", local.getMimeType());
        assertEquals("body { margin: 0; }", new Scanner(local.getData(), "UTF-8").useDelimiter("\\A").next());
        assertNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, server.url() + "/h5/img/bg.png"));

        shadowOf(webView).setCanGoBack(true);
        assertTrue(tab.handleBackPress());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        assertFalse(tab.handleBackPress());
    }

    @Test
    public void theWebDialogsShowWhenTheirPageHasLoadedAndRouteAndClose() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebAlertDialog alert = new WebAlertDialog(host, index);
        alert.setLazyLoading(true);
        for (Dialog dialog : new Dialog[]{alert, GaiaWebDialog.Companion.getOrCreate(host, index)}) {
            WebView webView = (WebView) ((ViewGroup) dialog.findViewById(R.id.wv_dialog)).getChildAt(0);
            assertEquals(atomUrl(index), shadowOf(webView).getLastLoadedUrl());
            assertFalse(dialog.isShowing());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, atomUrl(index));
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());

            fromPage(webView, "JSGaiaRouter", "{\"url\":\"gaia://user?uid=10001\"}");
            assertEquals(10001, routedUid());
            fromPage(webView, "JSClose", "{}");
            assertFalse(dialog.isShowing());
        }
        // one whose page never loaded is not handed to another screen
        GaiaWebDialog.Companion.getOrCreate(host, index);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(other, GaiaWebDialog.Companion.getOrCreate(other, index).getOwnerActivity());
    }
}
