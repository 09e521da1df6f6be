/*
 * Hosts an H5 page in a web view with a native title bar, a loading bar and a swipe-to-close edge.
 * onCreate builds the window and views. setData then reads the InKeH5Params from the launching
 * intent, registers JS handlers that let the page close the screen, set the title and configure
 * both title-bar buttons, and loads the address. Web view callbacks arrive through InKeH5Callback
 * and are posted to an inner Handler, which applies them to the activity through a weak reference.
 * Title-bar taps go either to the page as JS calls or to back navigation, depending on flags the
 * page has set. finish tears the web view down and releases the JS handlers, and a login event
 * pushes the user's uid and session into Gaia pages.
 */
package com.wellara.gaia.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.wellara.gaia.login.LoginEvent;
import com.wellara.gaia.network.atom.AtomManager;
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder;
import com.wellara.gaia.user.UserManager;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.h5container.api.InKeH5ActivityParams;
import com.quavatro.ingkee.h5container.api.InKeH5Params;
import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsException;
import com.quavatro.ingkee.h5container.api.InKeService;
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient;
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager;
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient;
import com.quavatro.ingkee.h5container.ui.InKeH5Activity;
import com.quavatro.ingkee.h5container.ui.InKeH5Callback;
import com.quavatro.ingkee.h5container.ui.InKeWebView;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackActivityBase;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackActivityHelper;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackLayout;
import com.quavatro.ingkee.h5container.utils.ImageLoader;
import com.quavatro.ingkee.h5container.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class GaiaWebBaseActivity extends Activity implements View.OnClickListener, InKeH5Callback,
        SwipeBackActivityBase {
    public static final String ON_PAUSE = "onPause";
    public static final String ON_RESUME = "onResume";
    private static final String TAG = InKeH5Activity.class.getSimpleName();
    /**
     * Shared H5 service taken from InKeService in setData; the page-facing JS handlers are
     * registered on it.
     */
    public InKeH5Service service;
    /**
     * 标题操作栏 返回键
     */

    private ImageButton back;

    private TextView txt_title;

    private ImageButton rightBtn;

    private View loading_nocontent;
    private ProgressBar loading_progress;
    private InKeWebView webView;
    private String mTitle;
    public String mUrl;
    private InKeH5Handler mInKeH5Handler = new InKeH5Handler(this);
    private TextView right_txt;
    /**
     * Whatever the page last sent as "type" for the left button, of any JSON type; it is echoed
     * back in NativeNavLeftClick and stays JSONObject.NULL until the page sets it.
     */
    private Object leftType = JSONObject.NULL;
    private Object rightType = JSONObject.NULL;
    /**
     * When true, back-button taps are forwarded to the page instead of navigating back; only
     * JSNavLeftAttribute changes it.
     */
    private boolean leftClick;
    /**
     * When false, taps on the right icon and text do nothing; only JSNavRightAttribute sets it.
     */
    private boolean rightClick;
    private GaiaWebViewClient webViewClient;

    /**
     * Created in onCreate before setContentView; getSwipeBackLayout and the findViewById fallback
     * both depend on it.
     */
    private SwipeBackActivityHelper mHelper;
    /**
     * 使用vas-sonic加速
     */
    private boolean isVasSonicControl = false;

    /**
     * 外部调用此方法跳转到 InKeH5Activity
     */
    public static void openLink(Context context, InKeH5Params params) {
        // Starts InKeH5Activity with the params serialized under the WEBKIT_PARAMS key, which is
        // the same key setData reads back.
        Intent intent = new Intent(context, InKeH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WEBKIT_PARAMS", params);
        intent.putExtras(bundle);

        // A non-activity context has no task to start into, so Android rejects the start unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            // 不是 Activity 启动就加这个FLAG
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Widens the swipe-back edge to just under half the screen: on a display 1080 pixels wide the
     * edge size is 1080 / 2 - 10 = 530 pixels. It also keeps the screen on while this window is
     * shown.
     */
    private void initSwipeBackLayout() {
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        // Requires mHelper, so this must run after onCreate has created it.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.setEdgeSize((screenWidth / 2) - 10);
        final Window window = this.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setKeepScreenOn(true);
            }
        }
    }

    private void initView() {
        loading_progress = (ProgressBar) this.findViewById(R.id.loading_process_dialog_progressBar);
        // A max of 10000 pairs with updateProgress, which multiplies the 0 to 100 web progress by
        // 100.
        loading_progress.setMax(10000);

        loading_nocontent = this.findViewById(R.id.loading_nocontent);
        // The no-content view also works as a retry button; onClick reloads the original address
        // when it is tapped.
        loading_nocontent.setOnClickListener(this);

        txt_title = (TextView) this.findViewById(R.id.title);
        txt_title.setText("");

        back = (ImageButton) this.findViewById(R.id.back);
        back.setOnClickListener(this);

        right_txt = (TextView) this.findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);

        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);

        webView = (InKeWebView) findViewById(R.id.webview);
    }

    /**
     * Reads the launch params, wires the web view and its JS bridge, then starts loading. It needs
     * initView to have run first, because it touches webView, back, rightBtn, right_txt and
     * loading_nocontent.
     */
    private void setData() {
        Intent intent = getIntent();
        // Without extras or params there is nothing to show, so the screen closes before any
        // handler is registered.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        InKeH5Params params = (InKeH5Params) intent.getSerializableExtra
                                                                                                                                 ("WEBKIT_PARAMS");
        if (params == null) {
            finish();
            return;
        }

        mTitle = params.getTitle();
        mUrl = params.getUrl();
        isVasSonicControl = params.isVasSonicControl();
        updateTitle(mTitle);
        // Clears anything left in the web view before it gets its client and its first address.
        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();

        // The default bridge handler answers every request it receives with a fixed acknowledgment
        // string.
        if (webViewClient == null) {
            webViewClient = new GaiaWebViewClient(this, webView, new WVJBWebViewClient
                    .WVJBHandler() {
                @Override
                public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    jsCallback.callback("Native Received From Js!");
                }
            }, this);
        }
        // 注册 H5 输入的 handler
        service = InKeService.getInstance().getInKeH5Service();
        // Each registration can throw InKeJsException. JSClose has its own try, so a failure there
        // does not stop the navigation handlers from registering.
        try {
            service.registerH5Handler("JSClose", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback
                        responseCallback) {
                    try {
                        // Lets the page close this screen; the overridden finish also destroys the
                        // web view and releases the handlers.
                        GaiaWebBaseActivity.this.finish();
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }
        try {
            service.registerH5Handler("JSNavSetTitle", new InKeH5Service
                    .InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback
                        responseCallback) {
                    try {
                        // A payload that is not a JSON object, or that has no "title", is logged
                        // and the title is left unchanged.
                        JSONObject object = (JSONObject) data;
                        String title = object.getString("title");
                        updateTitle(title);
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                    }
                }
            });
            // Lets the page configure the left button. Each key is read in its own try block,
            // because JSONObject getters throw when a key is absent or has the wrong type; a bad
            // key skips only that setting and the rest still apply.
            service.registerH5Handler("JSNavLeftAttribute", new InKeH5Service
                    .InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback
                        responseCallback) {
                    JSONObject object;
                    try {
                        // A payload that is not a JSONObject aborts the whole update and is
                        // logged.
                        object = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }
                    try {
                        boolean enable = object.getBoolean("enable");
                        // With enable true, later back-button taps go to the page as
                        // NativeNavLeftClick; with false, the button navigates back again.
                        if (enable) {
                            leftClick = true;
                        } else {
                            leftClick = false;
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        boolean hidden = object.getBoolean("hidden");
                        if (hidden) {
                            back.setVisibility(View.GONE);
                        } else {
                            back.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        String title = object.getString("title"); // 标题
                    } catch (Throwable e) {

                    }
                    try {
                        String color = object.getString("color"); // 标题颜色
                    } catch (Throwable e) {
                    }
                    try {
                        // Stored as it is and echoed back on the next left-button click.
                        Object type = object.get("type");
                        leftType = type;
                    } catch (Throwable e) {
                    }
                    try {
                        String iconUrl = object.getString("iconUrl");
                        // The icon loads only if the button is visible at this point, so it
                        // depends on the "hidden" step above having run first.
                        if (back.getVisibility() == View.VISIBLE) {
                            new ImageLoader(GaiaWebBaseActivity.this).loadImage(iconUrl, back);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
            // Same pattern for the right side, which has both an icon button and a text label.
            service.registerH5Handler("JSNavRightAttribute", new InKeH5Service
                    .InKeJsNativeRespCallback() {

                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback
                        responseCallback) {
                    JSONObject object;
                    try {
                        object = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }
                    try {
                        boolean enable = object.getBoolean("enable");
                        if (enable) {
                            rightClick = true;
                        } else {
                            rightClick = false;
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        boolean hidden = object.getBoolean("hidden");
                        // With hidden true, both icon and text are hidden. With hidden false, only
                        // the text is shown; the icon appears only when a non-empty iconUrl
                        // arrives below.
                        if (hidden) {
                            rightBtn.setVisibility(View.GONE);
                            right_txt.setVisibility(View.GONE);
                        } else {
                            right_txt.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {

                    }
                    try {
                        String title = object.getString("title");
                        // Title and color apply only if the text is visible at this point, so a
                        // payload with hidden true ignores them. A color string that
                        // Color.parseColor cannot read throws, and only the color is skipped.
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setText(title);
                        }
                    } catch (Throwable e) {

                    }
                    try {
                        String color = object.getString("color");
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setTextColor(Color.parseColor(color));
                        }
                    } catch (Throwable e) {

                    }
                    try {
                        Object type = object.get("type");
                        rightType = type;
                    } catch (Throwable e) {
                    }
                    try {
                        String iconUrl = object.getString("iconUrl");
                        // An empty or absent iconUrl leaves the icon's visibility as the hidden
                        // step set it.
                        if (!TextUtils.isEmpty(iconUrl)) {
                            rightBtn.setVisibility(View.VISIBLE);
                            new ImageLoader(GaiaWebBaseActivity.this).loadImage(iconUrl, rightBtn);
                        }
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }

        // Subclass hook; it runs after the built-in handlers are registered and before the client
        // is handed to the JS API manager.
        registerHandler();
        InKeJsApiManager.getInstance().activityRegisterH5Handler(webViewClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new InKeH5ChromeClient(this, this));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Hides the retry view before the first load.
        loading_nocontent.setVisibility(View.GONE);
        loadUrl(mUrl);
        // Color 0 is fully transparent, so the web view paints no background of its own.
        webView.setBackgroundColor(0);
    }

    /**
     * The parameter shadows the mUrl field, so the appended query never changes the stored
     * address. For Gaia pages, the AtomManager query string is added after "?" when the address
     * has none yet, otherwise after "&"; an address already holding "a=1" gets "&" plus the query.
     */
    public void loadUrl(String mUrl) {
        Uri uri = Uri.parse(mUrl);
        if (GaiaDefaultURLBuilder.isGaiaPage(mUrl)) {
            mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + AtomManager.getInstance().queryString();
        }
        webView.loadUrl(mUrl);
        Logger.log(true, "" + mUrl);
    }

    /**
     * 注册H5消息通道
     */
    public void registerHandler() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The helper must exist before setContentView and initSwipeBackLayout, and before
        // findViewById, which falls back to it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        this.setProgressBarVisibility(false);
        this.setContentView(R.layout.activity_main_web);
        // Plays the slide-in enter animation; finish plays the matching slide-out.
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        initSwipeBackLayout();
        // Order matters: the views must be looked up before setData reads the intent and
        // configures them.
        initView();
        setData();
    }

    /**
     * Finds the PageStackManager class by name and calls getInstance() and then push(this) through
     * reflection, so there is no compile-time link to it. Any lookup or call failure is logged and
     * ignored; popPageStack does the same with pop.
     */
    private void pushPageStack() {
        try {
            Class<?> clz = Class.forName("com.quavatro.ingkee.mechanism.aspect.PageStackManager");
            Method method1 = clz.getMethod("getInstance");
            Object pageStackManager = method1.invoke(null);
            Method method2 = clz.getMethod("push", Object.class);
            method2.invoke(pageStackManager, GaiaWebBaseActivity.this);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    private void popPageStack() {
        try {
            Class<?> clz = Class.forName("com.quavatro.ingkee.mechanism.aspect.PageStackManager");
            Method method1 = clz.getMethod("getInstance");
            Object pageStackManager = method1.invoke(null);
            Method method2 = clz.getMethod("pop", Object.class);
            method2.invoke(pageStackManager, GaiaWebBaseActivity.this);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * 监听手机返回键
     */
    @Override
    public void onBackPressed() {
        try {
            // Web history comes first, and the activity closes only when there is no earlier page.
            // Any exception from either path is printed and swallowed.
            if (webView != null && webView.canGoBack()) {
                 webView.goBack();
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses always go through onBackPressed and are reported as consumed, so the
        // default key handling never runs for them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back || id == R.id.back_tv) {
            // When the page has enabled left clicks, the page decides what happens: the stored
            // type is sent in NativeNavLeftClick and the reply is ignored. If building or sending
            // the call fails, it is only logged and nothing navigates back.
            if (leftClick) {
                try {
                    webViewClient.callHandler("NativeNavLeftClick", new JSONObject().put("type", leftType), new InKeH5Service.InKeJsResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }

            } else {
                onBackPressed();
            }

        }

        if (id == R.id.rbtn || id == R.id.right_txt) {
            // Unlike the left side, right taps do nothing at all unless the page enabled them.
            if (rightClick) {
                try {
                    webViewClient.callHandler("NativeNavRightClick", new JSONObject().put("type", rightType), new InKeH5Service.InKeJsResponseCallback() {

                        @Override
                        public void callback(Object data) {

                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }
            }

        }
        if (id == R.id.loading_nocontent && webView != null) {
            // Retry reloads the address the web view first requested, not the current one.
            webView.loadUrl(webView.getOriginalUrl());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish to replace the exit animation.
        this.overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
        // The web view is destroyed here at finish, not in onDestroy; the JS API manager then
        // drops the client and all handlers.
        clearWebView();
        InKeJsApiManager.getInstance().releaseActivityWebviewClient();
        InKeJsApiManager.getInstance().releaseAllHandlers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, while registration runs on every onResume.
        removeEventListener();
    }

    /**
     * Drops pending handler messages first, so none reach a destroyed view. It then detaches the
     * web view from its parent before clearing its state and destroying it. Everything runs in one
     * try, so an exception part way skips the remaining steps and is only logged.
     */
    private void clearWebView() {
        try {
            if (mInKeH5Handler != null) {
                mInKeH5Handler.removeCallbacksAndMessages(null);
            }
            if (webView != null) {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    parent.removeView(webView);
                }
                webView.clearAnimation();
                webView.clearChildFocus(webView);
                webView.clearDisappearingChildren();
                webView.clearFocus();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearSslPreferences();
                webView.clearView();
                webView.clearCache(true);
                webView.onPause();
                webView.destroy();
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onInitTitlebar() {

    }

    @Override
    public void onHideLoading() {
        // These callbacks only post messages. The handler was created with the activity on its
        // thread and applies the messages there in order; a null handler makes each callback a
        // no-op.
        if (mInKeH5Handler == null) {
            return;
        }
        mInKeH5Handler.sendEmptyMessage(InKeH5Handler.HIDE_LOADING);
    }

    @Override
    public void onStartLoading() {
        if (mInKeH5Handler == null) {
            return;
        }
        mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_LOADING);
    }

    @Override
    public void onTitleChange(String title) {
        // Empty titles are dropped here, before any message is sent.
        if (mInKeH5Handler == null || TextUtils.isEmpty(title)) {
            return;
        }
        Message msg = new Message();
        msg.what = InKeH5Handler.UPDATE_TITLE;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        msg.setData(bundle);
        mInKeH5Handler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        if (mInKeH5Handler == null) {
            return;
        }
        mInKeH5Handler.sendEmptyMessage(InKeH5Handler.FINISH);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The raw 0 to 100 value travels in a Bundle and is scaled later by updateProgress.
        Message msg = new Message();
        msg.what = InKeH5Handler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        mInKeH5Handler.sendMessage(msg);
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeH5Handler == null) {
            return;
        }
        mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_CLOSE_BTN);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created mHelper.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @SuppressWarnings("unused")
    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(@IdRes int id) {
        View v = super.findViewById(id);
        // Views that are not in the activity's own content are looked up in the helper; before
        // mHelper exists, only the activity is searched.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    /**
     * Applies queued UI updates to the activity. It holds the activity only through a weak
     * reference, so pending messages do not keep a closed screen in memory, and messages that
     * arrive after the activity is collected are dropped.
     */
    private static class InKeH5Handler extends Handler {
        public static final int UPDATE_TITLE = 1;
        public static final int UPDATE_PROGRESS = 2;
        public static final int HIDE_LOADING = 3;
        public static final int SHOW_LOADING = 4;
        public static final int FINISH = 5;
        public static final int SHOW_CLOSE_BTN = 6;

        private WeakReference<GaiaWebBaseActivity> mWeakReference;

        InKeH5Handler(GaiaWebBaseActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            GaiaWebBaseActivity activity = mWeakReference.get();
            // A missing "title" key yields null, which updateTitle ignores; a missing
            // "newProgress" reads as 0.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case UPDATE_TITLE:
                    if (bundle != null) {
                        String title = bundle.getString("title");
                        activity.updateTitle(title);
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (bundle != null) {
                        int progress = bundle.getInt("newProgress");
                        activity.updateProgress(progress);
                    }
                    break;
                case HIDE_LOADING:
                    activity.hideLoading();
                    break;
                case SHOW_LOADING:
                    activity.showLoading();
                    break;
                case FINISH:
                    // FINISH goes through the overridden finish, so the web view is torn down as
                    // well.
                    activity.finish();
                    break;
                case SHOW_CLOSE_BTN:
                    activity.showCloseBtn();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void hideLoading() {
        if (loading_progress == null) {
            return;
        }
        loading_progress.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (loading_progress == null) {
            return;
        }
        loading_progress.setVisibility(View.VISIBLE);
    }

    private void updateTitle(String title) {
        if (txt_title == null) {
            return;
        }
        // Empty titles keep whatever title is already shown.
        if (!TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
    }

    /**
     * Web progress runs from 0 to 100 and the bar's max is 10000, so 45 becomes 4500. Only exactly
     * 100, which scales to 10000, hides the bar; any other value shows it and moves it.
     */
    private void updateProgress(int progress) {
        if (loading_progress == null) {
            return;
        }
        progress = progress * 100;
        if (progress == loading_progress.getMax()) {
            loading_progress.setVisibility(View.GONE);
        } else {
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress.setProgress(progress);
        }
    }

    /**
     * Shows the back button only when the web view has history to return to, and hides it on the
     * first page; isShown also takes parent visibility into account.
     */
    private void showCloseBtn() {
        if (webView != null) {
            if (webView.canGoBack()) {
                if (back != null && !back.isShown()) {
                    back.setVisibility(View.VISIBLE);
                }
            } else {
                if (back != null && back.isShown()) {
                    back.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ON_PAUSE and ON_RESUME are method names: stopPlaySound calls the web view's onPause or
        // onResume, so the page pauses and resumes along with the activity.
        stopPlaySound(ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopPlaySound(ON_RESUME);
        // Runs on every resume; registerEventListener guards against registering twice.
        registerEventListener();
    }

    /**
     * Looks up a public no-argument method named by status on the web view's class and invokes it.
     * If the method is missing or throws, the error is ignored and nothing happens.
     */
    private void stopPlaySound(String status) {
        if (null != webView) {
            try {
                Method method = webView.getClass().getMethod(status);
                method.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
    }

    private void registerEventListener() {
        // EventBus rejects registering the same subscriber twice, so this check keeps repeated
        // resumes harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers LoginEvent here on the main thread, by its onEventMainThread naming rule.
     * It acts only when the user is logged in and the current page is a Gaia page: it then calls
     * the page's sendGaiaJsInfo with a logincomplete action that carries the uid and session as a
     * JSON string.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (UserManager.getInstance().isLogin() && GaiaDefaultURLBuilder.isGaiaPage(webView.getUrl())) {
            String url = "javascript:sendGaiaJsInfo('{\"action\":\"logincomplete\",\"data\":{\"uid\":" + UserManager.getInstance().getUid() + ",\"session\":\"" + UserManager.getInstance().getSession() + "\"}}')";
            webView.loadUrl(url);
        }
    }
}
