package com.wellara.gaia.react.hotfix;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.facebook.react.bridge.*;
import com.wellara.gaia.GaiaApplication;
import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginNetManager;
import com.wellara.gaia.login.model.LoginResultEntity;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.mainpage.details.VideoDetailsActivity;
import com.wellara.gaia.mainpage.task.TaskFragment;
import com.wellara.gaia.react.ReactAppInitializer;
import com.wellara.gaia.react.module.*;
import com.wellara.gaia.share.GaiaShareContent;
import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.util.StorageConfig;
import com.wellara.stubserver.GaiaRoutes;
import com.wellara.stubserver.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** React Native: bundle updates, the bundle the host loads, the native fallback, the native modules. */
@RunWith(RobolectricTestRunner.class)
public class ReactTest {

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private HotfixReactHost host() {
        return (HotfixReactHost) ((GaiaApplication) app).getReactNativeHost();
    }

    /** The bundle that the check the app ran at its start installed (its zip deleted). */
    private static File installedBundle() throws InterruptedException {
        File bundle = new File(StorageConfig.INSTANCE.getRNCacheDir(), "task_3_6/index.android.bundle");
        await(() -> bundle.exists() && bundle.getParentFile().getParentFile().list().length == 1);
        return bundle;
    }

    @Test
    public void theStartCheckInstallsTheNewerBundleTheHostLoadsItAndTheNextStartDeletesOutdatedOnes() throws Exception {
        File bundle = installedBundle();
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), "UTF-8").contains("gaia task bundle 6"));
        assertEquals(bundle.getAbsolutePath(), host().getJSBundleFile());

        // one left from before: the next start deletes it
        File outdated = new File(StorageConfig.INSTANCE.getRNCacheDir(), "task_3_5");
        outdated.mkdirs();
        Files.write(new File(outdated, "index.android.bundle").toPath(), new byte[200]);
        new ReactAppInitializer().onAppCreate(app);

        assertArrayEquals(new String[]{"task_3_6"}, StorageConfig.INSTANCE.getRNCacheDir().list());
    }

    @Test
    public void whenTheServerSaysLocalPagesTheTaskTabIsTheNativeOne() throws Exception {
        installedBundle();
        GaiaRoutes.of(server).reactMode(4);
        try {
            new ReactBundleUpdater().checkForUpdate();
            await(() -> !ReactBundleConfig.Companion.getInstance().isEnabled());
            assertNull(host().getJSBundleFile());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_videocenter") instanceof TaskFragment);
        } finally {
            GaiaRoutes.of(server).reactMode(1);
            ReactBundleConfig.Companion.getInstance().applyMode(1);
        }
    }

    /** React's maps are native; on the JVM, React's Java-only map stands in. */
    @Implements(value = Arguments.class, isInAndroidSdk = false)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /** What JS gets when the method resolves its promise. */
    private static ReadableMap resolved(Consumer<Promise> method) {
        ReadableMap[] value = new ReadableMap[1];
        method.accept(new PromiseImpl(args -> value[0] = (ReadableMap) args[0], null));
        return value[0];
    }

    /** The bridge can't run here: the modules JS calls, on a plain ReactApplicationContext. */
    @Test
    @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
    public void theNativeModulesRouteAnswerForTheUserAndShare() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(app);
        new ReactRouteModule(context).jumpToDestinations("gaia://video?id=v1003");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1003", opened.getStringExtra("video_details_id"));

        ReactUserModule user = new ReactUserModule(context);
        assertFalse(resolved(user::isLogin).getBoolean("isLogin"));
        String phone = "8613800000015";
        String request = LoginNetManager.INSTANCE.sendVerificationCode(phone).toBlocking().first().getData().getRequest_id();
        LoginResultEntity login = LoginNetManager.INSTANCE.login(phone, request, GaiaRoutes.of(server).smsCode(phone)).toBlocking().first().getData();
        UserManager.ins().saveLoginResult(login);
        assertTrue(resolved(user::isLogin).getBoolean("isLogin"));
        assertTrue(resolved(user::getAtom).getString("atom").contains("uid=" + login.getUid()));

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        context.onHostResume(Robolectric.buildActivity(MainActivity.class).setup().get());
        await(() -> GaiaShareContent.Companion.ins().getShareModel() != null);
        new ReactShareModule(context).shareWithWX(ReactShareModule.Companion.getSHARE_TYPE_SOURCE_APPRENTICE());
        await(() -> !GaiaRoutes.of(server).kept().isEmpty());
        assertEquals("rn", GaiaRoutes.of(server).kept().get(0).get("share_from"));
    }
}
