/*
 * Hosts a web page in a full-screen activity with a native title bar, a progress bar and
 * swipe-to-go-back. onCreate prepares the swipe layout and views, then setData reads the
 * InKeH5Params from the launching intent, registers native handlers that let page script close the
 * screen and restyle the title and both bar buttons, and loads the URL. Page events arrive through
 * the InKeH5Callback methods and are posted to InKeH5Handler, which applies them to the views. Bar
 * taps either go back or are forwarded to page script, depending on flags the page has set, and
 * finish tears down the web view and releases the shared JS API manager.
 */
package com.quavatro.ingkee.h5container.ui;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavatro.ingkee.h5container.R;
import com.quavatro.ingkee.h5container.api.InKeH5Params;
import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsException;
import com.quavatro.ingkee.h5container.api.InKeService;
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient;
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager;
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackActivityBase;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackActivityHelper;
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackLayout;
import com.quavatro.ingkee.h5container.utils.ImageLoader;
import com.quavatro.ingkee.h5container.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class InKeH5Activity extends Activity implements View.OnClickListener, InKeH5Callback, SwipeBackActivityBase {

    private static final String TAG = InKeH5Activity.class.getSimpleName();

    private String mUrl;
    private String mTitle;

    private ProgressBar loading_progress;
    private View loading_nocontent;

    private TextView txt_title;
    private ImageButton back;
    private TextView mBackTv;
    private TextView right_txt;
    private ImageButton rightBtn;
    private InKeWebView webView;

    /**
     * When true, taps on the left back icon or text are sent to page script as NativeNavLeftClick
     * instead of going back; only the JSNavLeftAttribute handler sets it.
     */
    private boolean leftClick;
    /**
     * Echoed as the type field of the left-click payload; it is JSONObject.NULL until the page
     * sets one, so a click before that sends {"type":null}.
     */
    private Object leftType = JSONObject.NULL;
    /**
     * When true, taps on the right icon or text are sent to page script as NativeNavRightClick;
     * when false those taps do nothing.
     */
    private boolean rightClick;
    private Object rightType = JSONObject.NULL;

    /**
     * Created during construction, so it posts to the looper of the thread building the activity;
     * the callback methods use it to move view updates onto that thread.
     */
    private InKeH5Handler mInKeH5Handler = new InKeH5Handler(this);

    private SwipeBackActivityHelper mHelper;
    public InKeH5Service service;

    /**
     * Created once in setData and reused if setData runs again; onClick also uses it to call
     * page-side handlers.
     */
    private WVJBWebViewClient webViewClient;

    /**
     * Applies queued UI updates. It holds the activity weakly so pending messages don't keep a
     * closed activity alive, and it drops any message that arrives after the activity has been
     * collected.
     */
    private static class InKeH5Handler extends Handler {
        public static final int UPDATE_TITLE = 0x01;
        public static final int UPDATE_PROGRESS = 0x02;
        public static final int HIDE_LOADING = 0x03;
        public static final int SHOW_LOADING = 0x04;
        public static final int FINISH = 0x05;
        public static final int SHOW_CLOSE_BTN = 0x06;

        private WeakReference<InKeH5Activity> mWeakReference;

        InKeH5Handler(InKeH5Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }

            InKeH5Activity activity = mWeakReference.get();
            // Title and progress messages carry their value in the Bundle under "title" and
            // "newProgress"; the other codes need no data.
            Bundle data = msg.getData();

            switch (msg.what) {
                case UPDATE_TITLE:
                    if (data != null) {
                        activity.updateTitle(data.getString("title"));
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (data != null) {
                        activity.updateProgress(data.getInt("newProgress"));
                    }
                    break;
                case HIDE_LOADING:
                    activity.hideLoading();
                    break;
                case SHOW_LOADING:
                    activity.showLoading();
                    break;
                case FINISH:
                    activity.finish();
                    break;
                case SHOW_CLOSE_BTN:
                    activity.showCloseBtn();
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Params are serialized under WEBKIT_PARAMS, the key setData reads back. A non-activity
     * context such as an application context has no task to join, and Android refuses to start an
     * activity from it without NEW_TASK, so the flag is added there.
     */
    public static void openLink(Context context, InKeH5Params params) {
        Intent intent = new Intent(context, InKeH5Activity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("WEBKIT_PARAMS", params);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initSwipeBackLayout() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // track swipes from the left edge
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // The tracked edge spans almost half the screen width: on a 1080-pixel-wide display it is
        // 1080 / 2 - 10 = 530 pixels, so a drag starting anywhere in the left half can swipe the
        // page away.
        swipeBackLayout.setEdgeSize(dm.widthPixels / 2 - 10);

        // 关闭手机的自动锁屏
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setKeepScreenOn(true);
            }
        }
    }

    private void initView() {
        loading_progress = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
        // The max is 10000 because updateProgress scales the 0 to 100 page progress by 100.
        loading_progress.setMax(10000);
        loading_nocontent = findViewById(R.id.loading_nocontent);
        // Tapping this empty-state view reloads the page's original URL (see onClick).
        loading_nocontent.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText("");

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        mBackTv = (TextView) findViewById(R.id.back_tv);
        mBackTv.setOnClickListener(this);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);

        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);

        // Every listener set above is this activity; onClick tells the views apart by id.
        webView = (InKeWebView) findViewById(R.id.webview);
    }

    private boolean isVasSonicControl = false;

    /**
     * Must run after initView, since it uses webView, the title views and loading_nocontent. It
     * finishes the activity at once when the intent has no extras or no params.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }

        InKeH5Params params = (InKeH5Params) intent.getSerializableExtra("WEBKIT_PARAMS");
        if (params == null) {
            finish();
            return;
        }

        mTitle = params.getTitle();
        mUrl = params.getUrl();
        isVasSonicControl = params.isVasSonicControl();

        updateTitle(mTitle);

        // Drops any previous page, history and cache before the new URL loads.
        webView.clearView();
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViews();

        // The handler given here answers a page request that reaches it with a fixed string.
        if (webViewClient == null) {
            webViewClient = new WVJBWebViewClient(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, InKeH5Service.InKeJsResponseCallback responseCallback) {
                    responseCallback.callback("Native Received From Js!");
                }
            }, this);
            webViewClient.enableLogging();
        }

        // Handlers go on the shared service instance rather than on this activity, which is why
        // finish releases them through InKeJsApiManager.
        service = InKeService.getInstance().getInKeH5Service();

        // JSClose sits in its own try so its failure doesn't stop the others; the three handlers
        // below share one try, so an exception while registering one skips those after it.
        try {
            service.registerH5Handler("JSClose", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback func) {
                    try {
                        // Any exception from finishing is swallowed, so the page gets no error
                        // back.
                        InKeH5Activity.this.finish();
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }

        try {
            service.registerH5Handler("JSNavSetTitle", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback func) {
                    try {
                        // Expects a JSONObject with a string title; a wrong type or missing key is
                        // logged and the title stays as it was.
                        JSONObject jsonObject = (JSONObject) data;
                        String title = jsonObject.getString("title");
                        updateTitle(title);
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                    }
                }
            });

            service.registerH5Handler("JSNavLeftAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback func) {
                    JSONObject jsonObject = null;

                    try {
                        // Anything that isn't a JSONObject ends the handler here; null passes the
                        // cast, and each later step then fails inside its own try.
                        jsonObject = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }

                    // Each key sits in its own try, so a key that is missing or of the wrong type
                    // leaves that setting unchanged while the rest still apply; for example
                    // {"enable":true} alone turns on forwarding and touches nothing else.
                    try {
                        boolean enable = jsonObject.getBoolean("enable");
                        if (enable) {
                            leftClick = true;
                        } else {
                            leftClick = false;
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        // Hidden is applied before title, color and iconUrl because those only
                        // change views that are visible: with {"hidden":true,"title":"Back"} both
                        // views disappear and the title is skipped.
                        boolean hidden = jsonObject.getBoolean("hidden");
                        if (hidden) {
                            back.setVisibility(View.GONE);
                            mBackTv.setVisibility(View.GONE);
                        } else {
                            back.setVisibility(View.VISIBLE);
                            mBackTv.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        String title = jsonObject.getString("title");
                        if (mBackTv.getVisibility() == View.VISIBLE) {
                            mBackTv.setText(title);
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        // Color.parseColor throws on text it can't parse; the catch keeps the old
                        // color.
                        String color = jsonObject.getString("color");
                        if (mBackTv.getVisibility() == View.VISIBLE) {
                            mBackTv.setTextColor(Color.parseColor(color));
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        // Stored as any JSON value, JSONObject.NULL included, and sent back
                        // unchanged with every later left click.
                        Object type = jsonObject.get("type");
                        InKeH5Activity.this.leftType = type;
                    } catch (Throwable e) {
                    }

                    try {
                        String iconUrl = jsonObject.getString("iconUrl");
                        // The icon replaces the back image only while the back button is visible.
                        if (back.getVisibility() == View.VISIBLE) {
                            ImageLoader imageLoader = new ImageLoader(InKeH5Activity.this);
                            imageLoader.loadImage(iconUrl, back);
                        }
                    } catch (Throwable e) {
                    }
                }
            });

            service.registerH5Handler("JSNavRightAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback func) {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }

                    try {
                        // Same per-key pattern as the left handler, applied to right_txt and
                        // rightBtn.
                        boolean enable = jsonObject.getBoolean("enable");
                        if (enable) {
                            rightClick = true;
                        } else {
                            rightClick = false;
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        boolean hidden = jsonObject.getBoolean("hidden");
                        // Hiding removes both views, but showing restores only right_txt; rightBtn
                        // becomes visible only through a non-empty iconUrl below.
                        if (hidden) {
                            rightBtn.setVisibility(View.GONE);
                            right_txt.setVisibility(View.GONE);
                        } else {
                            right_txt.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        String title = jsonObject.getString("title");
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setText(title);
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        String color = jsonObject.getString("color");
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setTextColor(Color.parseColor(color));
                        }
                    } catch (Throwable e) {
                    }

                    try {
                        Object type = jsonObject.get("type");
                        InKeH5Activity.this.rightType = type;
                    } catch (Throwable e) {
                    }

                    try {
                        String iconUrl = jsonObject.getString("iconUrl");
                        // An empty iconUrl ends the handler and leaves rightBtn's visibility as it
                        // was; this is the last step, so nothing else is skipped.
                        if (TextUtils.isEmpty(iconUrl)) {
                            return;
                        } else {
                            rightBtn.setVisibility(View.VISIBLE);
                            ImageLoader imageLoader = new ImageLoader(InKeH5Activity.this);
                            imageLoader.loadImage(iconUrl, rightBtn);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }
        // Hands the client to the shared manager, which finish later releases.
        InKeJsApiManager.getInstance().activityRegisterH5Handler(webViewClient);

        webView.setWebViewClient(webViewClient);

        webView.getSettings().setJavaScriptEnabled(true);

        // This activity is passed as the InKeH5Callback, so the page's title, progress and loading
        // events come back through the callback methods below.
        webView.setWebChromeClient(new InKeH5ChromeClient(this, this));
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Hides the reload view before each fresh load.
        loading_nocontent.setVisibility(View.GONE);
        loadUrl(mUrl);
        webView.setBackgroundColor(0); // 设置背景色

    }

    private void loadUrl(String url) {
        Uri.parse(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The helper exists before setContentView and initView, whose findViewById calls fall back
        // to it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        setProgressBarVisibility(false);
        setContentView(R.layout.activity_main_web);

        // 页面切换动画
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);

        // The swipe layout and views are set up before setData, which uses them.
        initSwipeBackLayout();

        initView();

        setData();
    }

    /**
     * Finds the page stack manager by class name through reflection, gets its instance and pushes
     * this activity; if the class or a method can't be found, the error is only logged.
     */
    private void pushPageStack() {
        try {
            Class<?> cz = Class.forName("com.quavatro.ingkee.mechanism.aspect.PageStackManager");
            Method method = cz.getMethod("getInstance");
            Object pageStackManager = method.invoke(null);
            method = cz.getMethod("push", Object.class);
            method.invoke(pageStackManager, this);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Mirror of pushPageStack that calls pop with this activity.
     */
    private void popPageStack() {
        try {
            Class<?> cz = Class.forName("com.quavatro.ingkee.mechanism.aspect.PageStackManager");
            Method method = cz.getMethod("getInstance");
            Object pageStackManager = method.invoke(null);
            method = cz.getMethod("pop", Object.class);
            method.invoke(pageStackManager, this);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Steps back through web history first and closes the activity only when there is nothing left
     * to go back to.
     */
    @Override
    public void onBackPressed() {
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here and routed through onBackPressed, so they follow the
        // same history-first rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left icon and text share one action: forward to page script when leftClick is set,
        // otherwise behave like the back key.
        if (i == R.id.back || i == R.id.back_tv) {
            if (leftClick) {
                try {
                    // The payload is {"type": leftType}, e.g. {"type":2} after the page sent type
                    // 2; the response callback ignores the reply.
                    JSONObject cjson = new JSONObject().put("type", leftType);
                    this.webViewClient.callHandler("NativeNavLeftClick", cjson, new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object data) {
                            // 收到JS调用回调

                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }

            } else {
                onBackPressed();
            }
        }

        if (i == R.id.rbtn || i == R.id.right_txt) {
            // Right taps do something only once the page has set rightClick.
            if (rightClick) {
                try {
                    JSONObject cjson = new JSONObject().put("type", rightType);

                    this.webViewClient.callHandler("NativeNavRightClick", cjson, new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object data) {
                            // 收到JS调用回调

                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }

            }
        }

        if (i == R.id.loading_nocontent) {
            if (webView != null) {
                // Retries by reloading the URL the web view was first asked to load.
                webView.loadUrl(webView.getOriginalUrl());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition follows super.finish so it sets the closing animation. The
        // teardown runs on every finish, whether it comes from back, from the JSClose script
        // request or from the FINISH message.
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
        clearWebView();

        // Releases the client and handlers the shared manager holds, including those registered in
        // setData.
        InKeJsApiManager.getInstance().releaseActivityWebviewClient();
        InKeJsApiManager.getInstance().releaseAllHandlers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pending handler messages go first so no queued title or progress update reaches the views
     * after the web view is destroyed; onPause precedes destroy, and any exception is logged
     * rather than interrupting finish.
     */
    private void clearWebView() {
        try {
            if (null != mInKeH5Handler) {
                mInKeH5Handler.removeCallbacksAndMessages(null);
            }

            if (webView != null) {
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
        // These callback methods only post messages; the handler makes the view changes.
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.HIDE_LOADING);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_LOADING);
        }
    }

    @Override
    public void onTitleChange(String t) {
        // Empty titles are dropped here, before they reach the handler.
        if (mInKeH5Handler != null && !TextUtils.isEmpty(t)) {
            Message message = new Message();
            message.what = InKeH5Handler.UPDATE_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", t);
            message.setData(bundle);
            mInKeH5Handler.sendMessage(message);
        }
    }

    @Override
    public void onFinish() {
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.FINISH);
        }
    }

    @Override
    public void onProgressChanged(int v) {
        // The progress value rides in the Bundle as newProgress for updateProgress.
        Message message = new Message();
        message.what = InKeH5Handler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", v);
        message.setData(bundle);
        mInKeH5Handler.sendMessage(message);
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeH5Handler != null) {
            // The handler's showCloseBtn decides from the web history whether the back text shows.
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_CLOSE_BTN);
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Turns the swipe-back gesture on or off for this screen.
        getSwipeBackLayout().setEnableGesture(enable);
    }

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
        // Views missing from the activity's own hierarchy are looked up through the helper; the
        // null check covers lookups made before onCreate creates it.
        View view = super.findViewById(id);
        // 找不到View的时候就去滑动返回布局中找
        if (view == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return view;
    }

    private void hideLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle(String title) {
        if (txt_title == null) {
            return;
        }
        // A null or empty title leaves the current text in place.
        if (!TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
    }

    private void updateProgress(int newProgress) {
        if (loading_progress == null) {
            return;
        }
        // Page progress of 0 to 100 is scaled to the bar's 0 to 10000: 45 sets 4500 and shows the
        // bar, while 100 gives 10000, equal to the max, and hides it.
        int progress = newProgress * 100;
        if (progress == loading_progress.getMax()) {
            loading_progress.setVisibility(View.GONE);
        } else {
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress.setProgress(progress);
        }
    }

    private void showCloseBtn() {
        if (webView == null) {
        } else {
            // Shows the back text while the web view has history to go back to and hides it on the
            // first page; isShown also accounts for ancestor visibility.
            if (webView.canGoBack()) {
                if (mBackTv != null && !mBackTv.isShown()) {
                    mBackTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBackTv != null && mBackTv.isShown()) {
                    mBackTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
