package com.quavatro.ingkee.h5container;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.h5container.api.InKeH5ActivityParams;
import com.quavatro.ingkee.h5container.api.InKeH5DialogParams;
import com.quavatro.ingkee.h5container.api.InKeH5Params;
import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsException;
import com.quavatro.ingkee.h5container.api.InKeService;
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient;
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager;
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient;
import com.quavatro.ingkee.h5container.ui.InKeH5Activity;
import com.quavatro.ingkee.h5container.ui.InKeH5Dialog;
import com.wellara.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.setApplication(app);
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends messages from the page as its bridge script does: the queue signal, then the queue. */
    private static void fromPage(WebView webView, String messages) {
        ShadowWebView page = shadowOf(webView);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "inkejs://__inke_queue_message__"));
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(messages);
        ShadowLooper.idleMainLooper();
    }

    private InKeH5Activity openPage(String url) {
        InKeH5ActivityParams params = new InKeH5ActivityParams();
        params.setUrl(url);
        params.setTitle("任务中心");
        InKeService.getInstance().getInKeH5Service().startInKeH5Activity(app, params);
        return Robolectric.buildActivity(InKeH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thePageShowsItsTitleBarWhichThePageChangesAndBackWalksHistoryThenCloses() {
        String url = server.url() + "/files/h5/index.html";
        InKeH5Activity activity = openPage(url);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        TextView title = (TextView) activity.findViewById(R.id.title);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("任务中心", title.getText().toString());

        fromPage(webView, "[{\"handlerName\":\"JSNavSetTitle\",\"data\":{\"title\":\"赚金币\"}},"
                + "{\"handlerName\":\"JSNavLeftAttribute\",\"data\":{\"hidden\":false,\"title\":\"首页\"}},"
                + "{\"handlerName\":\"JSNavRightAttribute\",\"data\":{\"hidden\":false,\"title\":\"规则\",\"enable\":true,\"type\":\"rule\"}}]");
        assertEquals("赚金币", title.getText().toString());
        TextView backText = (TextView) activity.findViewById(R.id.back_tv);
        assertEquals(View.VISIBLE, backText.getVisibility());
        assertEquals("首页", backText.getText().toString());
        TextView right = (TextView) activity.findViewById(R.id.right_txt);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("NativeNavRightClick"));
        // a type with a space reaches the page as the page set it
        fromPage(webView, "[{\"handlerName\":\"JSNavRightAttribute\",\"data\":{\"enable\":true,\"type\":\"rule page\"}}]");
        right.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("rule page"));

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // a page opened with plain InKeH5Params
        InKeH5Params plain = new InKeH5Params();
        plain.setUrl(url);
        InKeH5Activity.openLink(app, plain);
        InKeH5Activity second = Robolectric.buildActivity(InKeH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) second.findViewById(R.id.webview)).getLastLoadedUrl());
        fromPage((WebView) second.findViewById(R.id.webview), "[{\"handlerName\":\"JSClose\",\"data\":{}}]");
        assertTrue(second.isFinishing());
    }

    @Test
    public void theDialogTakesItsParamsActsOnThePageAndReportsBackAndOutsideTouches() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InKeH5DialogParams params = new InKeH5DialogParams();
        params.setUrl(server.url() + "/files/h5/index.html");
        params.setGravity(Gravity.BOTTOM);
        params.setShowCloseBtn(true);
        InKeH5Dialog dialog = InKeService.getInstance().getInKeH5Service().showInKeH5Dialog(host, params, 300, 200);
        int strip = (int) (40 * app.getResources().getDisplayMetrics().density + 0.5f);
        assertTrue(dialog.isShowing());
        assertEquals(300 + strip, dialog.getWindow().getAttributes().height);
        assertEquals(200, dialog.getWindow().getAttributes().width);
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());

        WebView webView = dialog.findViewById(R.id.webview);
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        fromPage(webView, "[{\"handlerName\":\"JSResizeHeight\",\"data\":{\"whr\":0.5}}]");
        assertEquals(screenWidth / 2 + strip, dialog.getWindow().getAttributes().height);
        fromPage(webView, "[{\"handlerName\":\"JSClosePage\",\"data\":{}}]");
        assertFalse(dialog.isShowing());

        final List<Integer> touches = new ArrayList<>();
        InKeH5Dialog.IKDialogOnTouchType listener = new InKeH5Dialog.IKDialogOnTouchType() {
            @Override
            public void onTouchType(int type) {
                touches.add(type);
            }
        };
        InKeH5Dialog back = InKeService.getInstance().getInKeH5Service().showInKeH5Dialog(host, params, 300);
        back.setIKDialogOnTouchType(listener);
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(back.isShowing());
        InKeH5Dialog outside = InKeService.getInstance().getInKeH5Service().showInKeH5Dialog(host, params, 300);
        outside.setIKDialogOnTouchType(listener);
        outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -100, -100, 0));
        assertEquals("[" + InKeH5Dialog.BACK_DISMISS + ", " + InKeH5Dialog.OUT_DISMISS + "]", touches.toString());
        // in confirm mode one press (down and up) is reported once and the listener decides
        InKeH5Dialog confirm = InKeService.getInstance().getInKeH5Service().showInKeH5Dialog(host, params, 300);
        confirm.setIKDialogOnTouchType(listener);
        confirm.setShowConfirmDialog(true);
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(confirm.isShowing());
        assertEquals(3, touches.size());
    }

    @Test
    public void theBridgeCarriesPageCallsAndNativeMessagesBothWays() throws Exception {
        InKeH5Service service = InKeService.getInstance().getInKeH5Service();
        final List<String> received = new ArrayList<>();
        service.registerH5Handler("JSGetVersion", new InKeH5Service.InKeJsNativeRespCallback() {
            @Override
            public void response(Object data, InKeH5Service.InKeJsResponseCallback callback) {
                received.add(((JSONObject) data).optString("from"));
                callback.callback("1.0.0");
            }
        });
        try {
            service.registerH5Handler("JSNoSuchAction", null);
            fail("an action outside InKeJsApiContants is refused");
        } catch (InKeJsException expected) {
        }

        InKeH5Activity activity = openPage(server.url() + "/files/h5/index.html");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        fromPage(webView, "[{\"handlerName\":\"JSGetVersion\",\"data\":{\"from\":\"page\"},\"callbackId\":\"cb_7\"}]");
        assertEquals("[page]", received.toString());
        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"responseId\":\"cb_7\"") && reply.contains("1.0.0"));

        final List<Object> answers = new ArrayList<>();
        InKeJsApiManager.getInstance().sendMessageToJs("{\"event\":\"refresh\"}", new InKeH5Service.InKeNativeJsRespCallback() {
            @Override
            public void response(Object data) {
                answers.add(data);
            }
        });
        ShadowLooper.idleMainLooper();
        String sent = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("refresh"));
        String callbackId = new JSONObject(sent.substring(sent.indexOf('{'), sent.lastIndexOf('}') + 1)).getString("callbackId");
        fromPage(webView, "[{\"responseId\":\"" + callbackId + "\",\"responseData\":{\"done\":true}}]");
        assertEquals(1, answers.size());
        assertTrue(((JSONObject) answers.get(0)).getBoolean("done"));
    }

    @Test
    public void aPagesAlertAndConfirmShowDialogsWhoseButtonsResolveTheCall() {
        InKeH5Activity activity = openPage(server.url() + "/files/h5/index.html");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        InKeH5ChromeClient chrome = (InKeH5ChromeClient) shadowOf(webView).getWebChromeClient();
        final List<String> results = new ArrayList<>();

        assertTrue(chrome.onJsConfirm(webView, "", "删除这条记录？", result(results)));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.base.ui.R.id.base_ui_confirm_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[confirm]", results.toString());

        // Robolectric's JsResult records a cancel instead of handing it to the receiver
        JsResult cancelled = result(results);
        assertTrue(chrome.onJsConfirm(webView, "", "删除这条记录？", cancelled));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.base.ui.R.id.base_ui_confirm_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(cancelled).wasCancelled());
        assertEquals("[confirm]", results.toString());

        assertTrue(chrome.onJsAlert(webView, "", "已领取", result(results)));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.ingkee.base.ui.R.id.base_ui_alert_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[confirm, confirm]", results.toString());
    }

    private static JsResult result(final List<String> results) {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                results.add("confirm");
            }
        });
    }
}
