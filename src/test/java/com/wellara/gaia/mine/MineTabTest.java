package com.wellara.gaia.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginActivity;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.wellara.gaia.mainpage.MainScreenTest.login;
import static com.wellara.gaia.mainpage.MainScreenTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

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

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tapMine() {
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void itShowsALoggedOutUserTheLoginAndALoggedInOneTheirInfoOnATapAgain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMine();
        assertEquals("未登录", text(R.id.my_nick));
        assertEquals(View.GONE, main.findViewById(R.id.my_uid).getVisibility());
        main.findViewById(R.id.my_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        int uid = login(server, "8613800000001");
        tapMine();
        until(() -> text(R.id.my_nick).equals("小鹿"));
        assertEquals("ID：" + uid, text(R.id.my_uid));
        // the coins the server keeps for the user (1234 in its data)
        assertEquals("1234", text(R.id.my_coin));
        assertEquals("1.23", text(R.id.my_cash));
        assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
    }
}
