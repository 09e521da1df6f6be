package com.wellara.gaia.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellara.gaia.PhoneNumberLoginActivity;
import com.wellara.gaia.R;
import com.wellara.gaia.login.model.LoginResultEntity;
import com.wellara.gaia.user.UserManager;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone and WeChat login against the server stand-in, and binding WeChat to the account. The
 * stand-in's WeChat is one user: the binding runs before the WeChat login (name order) takes it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    private static StubServer server;
    private final Events events = new Events();

    public static class Events {
        public final List<Object> got = new ArrayList<>();

        public void onEvent(LoginEvent e) {
            got.add(e);
        }

        public void onEvent(LoginFailedEvent e) {
            got.add(e);
        }
    }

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

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    /** Runs the main looper (bounded) until done answers true. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static PhoneNumberLoginActivity phoneScreen() {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        chooser.findViewById(R.id.v_login_phone).performClick();
        assertTrue(chooser.isFinishing());
        Intent next = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(PhoneNumberLoginActivity.class, next).setup().get();
    }

    /** Types the number and taps "get code"; the server's code comes back (as the SMS brings it). */
    private static String sendCode(PhoneNumberLoginActivity screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(number);
        screen.findViewById(R.id.btn_send_auth_code).performClick();
        await(() -> GaiaRoutes.of(server).smsCode("86" + number) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return GaiaRoutes.of(server).smsCode("86" + number);
    }

    private static void submit(PhoneNumberLoginActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_auth_code)).setText(code);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void phoneLoginFromTheChooser() throws Exception {
        PhoneNumberLoginActivity screen = phoneScreen();

        ((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
        screen.findViewById(R.id.btn_send_auth_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        Map<String, String> asked = server.lastParams("/gaia/verification/code");
        assertTrue(asked == null || !asked.get("phone").endsWith("12345"));

        String code = sendCode(screen, "13812345678");
        TextView send = screen.findViewById(R.id.btn_send_auth_code);
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isClickable());
        assertEquals("cn", server.lastParams("/gaia/verification/code").get("region"));

        submit(screen, code);
        await(screen::isFinishing);
        Map<String, String> sent = server.lastParams("/gaia/login");
        assertEquals("phone", sent.get("platform"));
        assertEquals("8613812345678", sent.get("phone"));
        assertTrue(UserManager.ins().isLogin());
        assertEquals(UserManager.ins().getUid(), UserManager.ins().getUser().getUid());
        assertTrue(events.got.get(0) instanceof LoginEvent);
    }

    @Test
    public void aNumberOfANewerRangeGetsItsCode() throws Exception {
        sendCode(phoneScreen(), "16612345678");
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndPostsTheFailure() throws Exception {
        PhoneNumberLoginActivity screen = phoneScreen();
        String code = sendCode(screen, "13812345679");

        submit(screen, code.equals("111111") ? "222222" : "111111");
        await(() -> !events.got.isEmpty());

        assertTrue(events.got.get(0) instanceof LoginFailedEvent);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.ins().isLogin());
    }

    @Test
    public void aRestrictedAccountGetsTheListDialog() throws Exception {
        PhoneNumberLoginActivity screen = phoneScreen();
        submit(screen, sendCode(screen, "13900000904"));

        await(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录受限", ((TextView) dialog.findViewById(R.id.login_list_title)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.login_list)).getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weixinLoginRunsTheOauthAndLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        chooser.findViewById(R.id.v_login_wx).performClick();
        await(chooser::isFinishing);

        Map<String, String> sent = server.lastParams("/gaia/login");
        assertEquals("weixin", sent.get("platform"));
        assertEquals("stub-openid-weixin", sent.get("open_id"));
        assertNotNull(sent.get("access_token"));
        assertTrue(UserManager.ins().isLogin());
        assertTrue(events.got.get(0) instanceof LoginEvent);
    }

    /** Logs in by phone through the app's LoginNetManager and keeps the user as the login does. */
    private static void loggedIn(String phone) {
        String requestId = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().first().getData().getRequest_id();
        LoginResultEntity result = LoginNetManager.INSTANCE.login(phone, requestId, GaiaRoutes.of(server).smsCode(phone))
                .toBlocking().first().getData();
        UserManager.ins().saveLoginResult(result);
    }

    /** Binds WeChat to the account from a page, as the H5 pages do; the callback's runs kept. */
    private static List<Boolean> bind() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> onMain = new ArrayList<>();
        LoginNetManager.INSTANCE.authenticateAndBind(page, () -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        return onMain;
    }

    @Test
    public void bindingWeixinToTheAccount() throws Exception {
        loggedIn("8613800000002");

        List<Boolean> bound = bind();
        await(() -> "绑定微信成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(true), bound);
        Map<String, String> sent = server.lastParams("/gaia/bind");
        assertEquals("10002", sent.get("uid"));
        assertEquals("stub-openid-weixin", sent.get("open_id"));

        // another account can't take it: the server's message
        loggedIn("8613800000003");
        List<Boolean> failed = bind();
        await(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // the server can't be reached: the failure text
        System.setProperty("gaia.server", "http://127.0.0.1:1");
        try {
            failed.addAll(bind());
            await(() -> "绑定微信失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("gaia.server", server.url());
        }
        assertTrue(failed.isEmpty());
    }
}
