/*
 * Hosts a web page inside a dialog whose size, gravity, title bar and close buttons come from
 * InKeH5DialogParams, and lets the page drive the native chrome through named bridge handlers. A
 * constructor runs initWindow, initView and initData in that order: the first sizes the window,
 * the second binds the views, and the third wires the bridge client, registers the handlers and
 * loads the URL. Page-side callbacks such as title changes and finish requests are posted to the
 * inner InKeH5Handler, which applies them through a weak reference. Dismissing tears down the
 * WebView and releases the dialog's registrations in InKeJsApiManager.
 */
package com.quavatro.ingkee.h5container.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.display.ScreenUtil;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.h5container.R;
import com.quavatro.ingkee.h5container.api.InKeH5DialogParams;
import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsException;
import com.quavatro.ingkee.h5container.api.InKeService;
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient;
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager;
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient;
import com.quavatro.ingkee.h5container.ui.widget.CornerRelativeLayout;
import com.quavatro.ingkee.h5container.utils.ImageLoader;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Acts as both the click listener for its own title-bar buttons and the InKeH5Callback passed to
 * the bridge client and the chrome client, so page events come back into this class.
 */
public class InKeH5Dialog extends Dialog implements View.OnClickListener,
        InKeH5Callback {
    private static final String TAG = "InKeH5Dialog";

    /**
     * The constructing context is held weakly, but each constructor casts it to Activity at once,
     * so only an Activity context can be used.
     */
    private WeakReference<Context> mContextReference;
    /**
     * Created in every constructor before the params check, so it is non-null even when the dialog
     * is built without params.
     */
    private InKeH5Handler mInKeH5Handler;

    private InKeWebView webView;
    private WVJBWebViewClient webViewClient;

    private LinearLayout tip_container;
    private TextView tip_content;

    private ProgressBar loading_progress;
    private ImageButton back;
    private ImageButton close;
    private ImageButton rightBtn;
    private ImageView close_full;
    private ImageView hq_close;
    private boolean showCloseBtn;
    private boolean showHqClose;
    //Title bar
    private RelativeLayout titlebar;
    private TextView txt_title;
    private boolean canceledOnTouchOutside;
    private String mTitle;
    private TextView mBackTv;
    private TextView right_txt;
    private String rightTip;

    private CornerRelativeLayout dialog_webview_container;

    /**
     * Extra pixels reserved above the WebView for the close button, from 40dp. The same value is
     * added to the window height and set as the WebView's top margin.
     */
    private int expandHeight;
    private boolean showTitleBar;
    private String mUrl;
    private boolean showFullCloseBtn;

    /**
     * While true, back presses and outside touches only notify mIKDialogOnTouchType instead of
     * closing the dialog, so the listener can ask for confirmation first.
     */
    public boolean showConfirmDialog = false;
    private boolean isVasSonicControl = false;

    private IKDialogOnTouchType mIKDialogOnTouchType;
    private OnDialogDismissListener mDismissListener;
    private Intent intent = new Intent();
    /**
     * When the page enables a nav button, taps are forwarded to the page instead of handled
     * natively. leftClick and rightClick are set only by the JSNavLeftAttribute and
     * JSNavRightAttribute handlers.
     */
    private boolean leftClick;
    private boolean rightClick;
    /**
     * Starts as JSONObject.NULL so the "type" key sent back to the page on a click still exists,
     * as JSON null, before the page has set a type.
     */
    private Object leftType = JSONObject.NULL;
    private Object rightType = JSONObject.NULL;

    /**
     * With null params the dialog gets no content view and no views are bound. Later calls that
     * touch views, such as onClick or dismiss, find null fields.
     */
    public InKeH5Dialog(Context context, InKeH5DialogParams params) {
        super(context, R.style.H5BottomDialog);
        mContextReference = new WeakReference<>(context);
        // A context that is not an Activity makes this cast throw ClassCastException before any
        // view is set up.
        setOwnerActivity((Activity) mContextReference.get());
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mInKeH5Handler = new InKeH5Handler(this);
        if (params == null) {
            return;
        }
        setContentView(R.layout.dialog_main_web);
        initWindow(params);
        initView(params);
        initData(params);
    }

    public InKeH5Dialog(Context context, InKeH5DialogParams params, int theme) {
        super(context, theme);
        mContextReference = new WeakReference<>(context);
        setOwnerActivity((Activity) mContextReference.get());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInKeH5Handler = new InKeH5Handler(this);
        if (params == null) {
            return;
        }
        setContentView(R.layout.dialog_main_web);

        initWindow(params);
        initView(params);
        initData(params);
    }

    /**
     * Takes an arbitrary layout, but initView still needs the ids it does not null-check (title
     * bar, title, back, close, back_tv, right_txt, rbtn, webview, tip_container). Only close_full
     * and hq_close may be missing.
     */
    public InKeH5Dialog(Context context, InKeH5DialogParams params, int theme, int layout) {
        super(context, theme);
        mContextReference = new WeakReference<>(context);
        setOwnerActivity((Activity) mContextReference.get());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInKeH5Handler = new InKeH5Handler(this);
        if (params == null) {
            return;
        }
        setContentView(layout);

        initWindow(params);
        initView(params);
        initData(params);
    }

    public void setDismissListener(OnDialogDismissListener listener) {
        this.mDismissListener = listener;
    }

    public void setIKDialogOnTouchType(IKDialogOnTouchType listener) {
        this.mIKDialogOnTouchType = listener;
    }

    /**
     * Clamps the requested size to the screen. A value that is zero, negative, or at least the
     * screen dimension falls back to the full screen width or height.
     */
    private void initWindow(InKeH5DialogParams params) {
        showCloseBtn = params.isShowCloseBtn();
        showFullCloseBtn = params.isShowFullCloseBtn();
        Point screenSize = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int height = params.getHeight();
        int width = params.getWidth();

        if (showCloseBtn) {
            // Example: if 40dp converts to 120 px and params ask for 600 px, the window becomes
            // 720 px tall. A requested height of 0 then becomes 120 rather than full height,
            // because the sum is already positive.
            this.expandHeight = ScreenUtil.dip2px(GlobalContext.getAppContext(), 40f);
            height += expandHeight;
        }

        lp.height = (height > 0 && height < screenSize.y) ? height : screenSize.y;
        lp.width = (width > 0 && width < screenSize.x) ? width : screenSize.x;

        dialogWindow.setGravity(params.getGravity());
        dialogWindow.setAttributes(lp);
    }

    private void initView(InKeH5DialogParams params) {

        // Views are looked up by id. close_full and hq_close are null-checked because a layout
        // passed to the third constructor may leave them out.
        dialog_webview_container = (CornerRelativeLayout) findViewById(R.id.dialog_webview_container);
        if (params.isAllCorner()) {
            dialog_webview_container.setBackgroundResource(R.drawable.round_background_web_dialog);
        }
        loading_progress = (ProgressBar) findViewById(R.id.dialog_webview_progressbar);
        close_full = (ImageView) findViewById(R.id.close_full);
        if (close_full != null) {
            close_full.setOnClickListener(this);
        }
        titlebar = (RelativeLayout) this.findViewById(R.id.dialog_title_bar);
        txt_title = (TextView) this.findViewById(R.id.title);
        txt_title.setText("");

        back = (ImageButton) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        close = (ImageButton) this.findViewById(R.id.close);
        close.setOnClickListener(this);
        mBackTv = (TextView) this.findViewById(R.id.back_tv);
        mBackTv.setOnClickListener(this);
        right_txt = (TextView) this.findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        rightBtn = (ImageButton) this.findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);
        webView = (InKeWebView) this.findViewById(R.id.webview);

        // Kept for showRightTipOnce, which runs only after the page sets a right-button title.
        rightTip = params.getRightTip();

        tip_container = (LinearLayout)findViewById(R.id.tip_container);
        tip_content = (TextView)findViewById(R.id.txt_content_tip);
        // The tip starts hidden. Only showRightTipOnce shows it, and a right-button click hides it
        // again.
        tip_container.setVisibility(View.GONE);

        hq_close = (ImageView) findViewById(R.id.hq_close);
        if (hq_close != null) {
            hq_close.setOnClickListener(this);
        }
    }

    /**
     * Applies the params to the bound views, then prepares the WebView and starts loading. The
     * null check only matters for direct calls, because every constructor returns before reaching
     * here when params is null.
     */
    private void initData(InKeH5DialogParams params) {
        if (params == null) {
            this.dismiss();
            return;
        }
        Log.d(TAG, "params url:" + params.getUrl());
        this.mUrl = params.getUrl();
        this.isVasSonicControl = params.isVasSonicControl();
        this.canceledOnTouchOutside = params.isCanceledOnTouchOutside();
        this.showTitleBar = params.isShowTitleBar();
        this.showHqClose = params.isHqClosw();

        if (showHqClose && hq_close != null) {
            hq_close.setVisibility(View.VISIBLE);
        }

        if (showTitleBar) {
            titlebar.setVisibility(View.VISIBLE);
            dialog_webview_container.setBackgroundColor(Color.WHITE);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        // The top margin pushes the WebView down by expandHeight, leaving room for the close
        // button inside the taller window computed in initWindow.
        if (showCloseBtn) {
            close.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
                    .getLayoutParams();
            lp.topMargin = this.expandHeight;
            webView.setLayoutParams(lp);
        } else {
            close.setVisibility(View.GONE);
        }

        if (close_full != null) {
            close_full.setVisibility(showFullCloseBtn ? View.VISIBLE : View.GONE);
        }

        this.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (webView != null) {
            // Clears any earlier page, history and cache so nothing from a previous load shows
            // before mUrl.
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            webView.clearCache(true);

            // The bridge client is created once per dialog. Its default handler answers any
            // untargeted page message with a fixed acknowledgement string.
            if (webViewClient == null) {
                webViewClient = new WVJBWebViewClient(webView,
                        new WVJBWebViewClient.WVJBHandler() {
                            @Override
                            public void request(Object data,
                                                InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                                Log.d(TAG, "receive data : " + data);
                                jsResponseCallback.callback("Native Received From Js!");
                            }
                        }, this);
                webViewClient.enableLogging();
            }
            // Handlers and the client are installed before loadUrl, so they are in place when the
            // page starts loading.
            registerHandler();
            InKeJsApiManager.getInstance().dialogRegisterH5Handler(webViewClient);// 注册JS接口回调
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new InKeH5ChromeClient(this.getContext(), this));

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            loadUrl(mUrl);
            // Together with the alpha change below, this makes the WebView transparent so the
            // container's background or corners show through.
            webView.setBackgroundColor(0);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }
    }

    /**
     * Loads the URL as given. The parsed Uri is not used.
     */
    private void loadUrl(final String url) {
        Uri uri = Uri.parse(url);
        webView.loadUrl(url);
    }

    /**
     * 处理js网页
     */
    private void registerHandler() {
        // The handlers are registered on the process-wide InKeService instance by name, and each
        // one captures this dialog.
        InKeH5Service inKeH5Service = InKeService.getInstance().getInKeH5Service();
        try {
            inKeH5Service.registerH5Handler("JSClose",
                    new InKeH5Service.InKeJsNativeRespCallback() {
                        @Override
                        public void response(Object data,
                                             InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                            // 关闭dialog，从JS层调用
                            try {
                                // The isShowing check keeps a page call that arrives after the
                                // dialog has closed from dismissing it a second time.
                                if (InKeH5Dialog.this.isShowing()) {
                                    InKeH5Dialog.this.dismiss();
                                }
                            } catch (Throwable e) {
                                Log.e(TAG, "", e);
                            }
                        }
                    });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }
        try {
            inKeH5Service.registerH5Handler("JSClosePage",
                    new InKeH5Service.InKeJsNativeRespCallback() {
                        @Override
                        public void response(Object data,
                                             InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                            // 关闭dialog，从JS层调用
                            Log.e("SUN", "___");
                            try {
                                if (InKeH5Dialog.this.isShowing()) {
                                    InKeH5Dialog.this.dismiss();
                                }
                            } catch (Throwable e) {
                                Log.e("SUN", "2___");
                                Log.e(TAG, "", e);
                            }

                        }
                    });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }
        try {
            inKeH5Service.registerH5Handler("JSNavSetTitle",
                    new InKeH5Service.InKeJsNativeRespCallback() {
                        @Override
                        public void response(Object data,
                                             InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                            try {
                                // Expects a JSON object with a "title" string. A different payload
                                // throws and is only logged.
                                JSONObject json = (JSONObject) data;
                                String title = json.getString("title");
                                // Calls updateTitle directly, whereas onTitleChange goes through
                                // mInKeH5Handler.
                                updateTitle(title);
                            } catch (Throwable e) {
                                Log.e(TAG, "", e);
                            }
                        }
                    });
            // Configures the left nav button from page JSON. Recognised keys are enable, hidden,
            // title, color, type and iconUrl, and any of them may be left out.
            inKeH5Service.registerH5Handler("JSNavLeftAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                    JSONObject json;
                    try {
                        json = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }
                    // Each key has its own try block, so a missing or mistyped key skips only that
                    // attribute and the rest still apply.
                    try {
                        if (json.getBoolean("enable")) {
                            leftClick = true;
                        } else {
                            leftClick = false;
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        if (json.getBoolean("hidden")) {
                            back.setVisibility(View.GONE);
                            mBackTv.setVisibility(View.GONE);
                        } else {
                            back.setVisibility(View.VISIBLE);
                            mBackTv.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        String title = json.getString("title");
                        // "hidden" is processed before "title" and "color", so text and color
                        // apply only when this same call, or an earlier one, left the back text
                        // visible.
                        if (mBackTv.getVisibility() == View.VISIBLE) {
                            mBackTv.setText(title);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        String color = json.getString("color");
                        if (mBackTv.getVisibility() == View.VISIBLE) {
                            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a
                            // named color. Anything else throws and the color is left unchanged.
                            mBackTv.setTextColor(Color.parseColor(color));
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        // Any JSON value is stored unchanged and echoed back in the
                        // NativeNavLeftClick payload.
                        Object type = json.get("type");
                        leftType = type;
                    } catch (Throwable e) {
                    }
                    try {
                        String iconUrl = json.getString("iconUrl");
                        // The icon loads only when the back button is visible, so a payload with
                        // hidden=true and an iconUrl loads nothing.
                        if (back.getVisibility() == View.VISIBLE) {
                            ImageLoader imageLoader = new ImageLoader(getContext());
                            imageLoader.loadImage(iconUrl, back);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
            // Mirrors the left handler for the right side, with two differences: hidden=false
            // reveals only the text, and the image button appears only when a non-empty iconUrl
            // arrives.
            inKeH5Service.registerH5Handler("JSNavRightAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                    JSONObject json;
                    try {
                        json = (JSONObject) data;
                    } catch (Throwable e) {
                        Log.e(TAG, "", e);
                        return;
                    }
                    try {
                        if (json.getBoolean("enable")) {
                            rightClick = true;
                        } else {
                            rightClick = false;
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        if (json.getBoolean("hidden")) {
                            rightBtn.setVisibility(View.GONE);
                            right_txt.setVisibility(View.GONE);
                        } else {
                            // The image button is not shown here. Its visibility is decided by the
                            // iconUrl block below.
                            right_txt.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        String title = json.getString("title");
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setText(title);

                            // Setting a visible right title is what triggers the one-time tip, and
                            // only when the params supplied a non-empty rightTip.
                            if(!TextUtils.isEmpty(rightTip)) {
                                showRightTipOnce(rightTip);
                            }
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        String color = json.getString("color");
                        if (right_txt.getVisibility() == View.VISIBLE) {
                            right_txt.setTextColor(Color.parseColor(color));
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        Object type = json.get("type");
                        rightType = type;
                    } catch (Throwable e) {
                    }

                    try {
                        String iconUrl = json.getString("iconUrl");
                        // An empty iconUrl leaves rightBtn as it was, hidden or shown by an
                        // earlier call.
                        if (!TextUtils.isEmpty(iconUrl)) {
                            rightBtn.setVisibility(View.VISIBLE);
                            ImageLoader imageLoader = new ImageLoader(getContext());
                            imageLoader.loadImage(iconUrl, rightBtn);
                        }
                    } catch (Throwable e) {
                    }
                }
            });

            // Lets the page resize the dialog, but only when no title bar is shown. The window is
            // then pinned to full width at the bottom of the screen.
            inKeH5Service.registerH5Handler("JSResizeHeight", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback jsResponseCallback) {
                    if (!showTitleBar) {
                        Point screenSize = new Point();
                        WindowManager wm = (WindowManager) InKeH5Dialog.this.getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getSize(screenSize);

                        Window dialogWindow = InKeH5Dialog.this.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                        try {
                            // "whr" is a height-to-width ratio of the screen width. Example: whr
                            // 0.75 on a 1080 px wide screen gives 810 px, plus expandHeight when
                            // the close button is shown, clamped to the screen height.
                            double win = ((JSONObject) data).getDouble("whr");
                            int height = (int) (win * screenSize.x);
                            if (showCloseBtn) {
                                InKeH5Dialog.this.expandHeight = ScreenUtil.dip2px(GlobalContext.getAppContext(), 40f);
                                height += expandHeight;
                            }
                            lp.height = (height > 0 && height < screenSize.y) ? height : screenSize.y;
                        } catch (Throwable e) {
                            Logger.logThrowable("", e);
                        }


                        try {
                            // "h" is a height in dp. It is read after "whr", so when both are
                            // present "h" wins. When neither is present lp.height keeps its
                            // current value.
                            int h = ((JSONObject) data).getInt("h");
                            int height = ScreenUtil.dip2px(GlobalContext.getAppContext(), h);
                            if (showCloseBtn) {
                                InKeH5Dialog.this.expandHeight = ScreenUtil.dip2px(GlobalContext.getAppContext(), 40f);
                                height += expandHeight;
                            }
                            lp.height = (height > 0 && height < screenSize.y) ? height : screenSize.y;
                        } catch (Throwable e) {
                            Logger.logThrowable("", e);
                        }

                        lp.width = screenSize.x;


                        // 80 is the value of Gravity.BOTTOM.
                        dialogWindow.setGravity(80);
                        dialogWindow.setAttributes(lp);
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }

        // Handles the first, non-repeat back event before the dialog's own key handling. Returning
        // true here keeps onKeyDown from running for that event.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // In confirm mode with a listener set, back is fully consumed. The listener hears
                // BACK_DISMISS once, on ACTION_DOWN, and the dialog stays open. Without a listener
                // the check fails and the normal dismiss path below runs.
                if (showConfirmDialog && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                        && mIKDialogOnTouchType != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }
                    return true;
                }

                // Normal path: notify if a listener exists, then dismiss. Repeated back events
                // (repeat count above 0) fall through to false and reach onKeyDown.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mIKDialogOnTouchType != null) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }

                    if (InKeH5Dialog.this.isShowing()) {
                        dialog.dismiss();
                    }
                    // The dialog is already dismissed, so the key is consumed here and onKeyDown
                    // does not run.
                    return true;
                } else {
                    // 默认返回 false
                    return false;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static final int OUT_DISMISS = 0x00;
    public static final int BACK_DISMISS = 0x01;

    /**
     * Outside touches are reported as OUT_DISMISS. In confirm mode they are also consumed, so
     * cancel-on-touch-outside in super.onTouchEvent never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In confirm mode the listener hears only ACTION_DOWN, so one outside tap gives one
        // callback.
        if (showConfirmDialog && isOutOfBounds(getContext(), event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mIKDialogOnTouchType != null) {
                mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
            }
            return true;
        }
        // Outside confirm mode the listener is told on every out-of-bounds event, any action, and
        // super still decides whether to cancel.
        if ((isOutOfBounds(getContext(), event) && mIKDialogOnTouchType != null)) {
            mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
        }
        return super.onTouchEvent(event);
    }

    public void setShowConfirmDialog(boolean showConfirmDialog) {
        this.showConfirmDialog = showConfirmDialog;
    }

    public interface IKDialogOnTouchType {
        void onTouchType(int type);
    }

    public interface OnDialogDismissListener {
        void onDialogDismissListener();
    }

    /**
     * 触摸外部Dialog区域返回 true
     *
     * @param context 上下文
     * @param event   触屏事件
     * @return true 为触摸外部区域
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        // The event coordinates are relative to the dialog window. A window of null means no
        // bounds can be tested, so the touch counts as inside.
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the window on every side. Example: with slop 16 and a decor width of
        // 1080, x = 1090 is inside and x = 1100 is outside, as is x = -20.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and the back text behave the same. When the page has enabled the button,
        // only the page is notified. Otherwise onBackPressed goes back in web history or closes
        // the dialog.
        if (id == R.id.back || id == R.id.back_tv) {
            if (leftClick) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", leftType);
                    webViewClient.callHandler("NativeNavLeftClick", json, new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object obj) {
                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }
            } else {
                onBackPressed();
            }
        }
        // Unlike the left side, the right button does nothing natively when the page has not
        // enabled it.
        if (id == R.id.rbtn || id == R.id.right_txt) {
            if (rightClick) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", rightType);
                    webViewClient.callHandler("NativeNavRightClick", json, new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object obj) {
                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "", e);
                }
                // Any right click the page handles also dismisses the one-time tip if it is still
                // showing.
                if(tip_container != null && tip_container.getVisibility() == View.VISIBLE)
                    tip_container.setVisibility(View.GONE);
            }
        }
        // All three close controls dismiss directly, without web history navigation and without
        // notifying mIKDialogOnTouchType.
        if (id == R.id.close || id == R.id.close_full || id == R.id.hq_close) {
            dismiss();
        }
    }

    private void showCloseBtn() {
    }

    @Override
    public void onInitTitlebar() {
    }

    @Override
    public void onShowCloseBtn() {
    }

    @Override
    public void onTitleChange(String title) {
        // Posts through mInKeH5Handler so the title is set on the handler's thread. Empty titles
        // are dropped here and again in updateTitle.
        if (mInKeH5Handler != null && !TextUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = InKeH5Handler.UPDATE_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            msg.setData(bundle);
            mInKeH5Handler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        // Dismissal is queued rather than done inline, so it runs later on the handler's thread.
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.FINISH);
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed.......");
        try {
            // Steps back through the WebView history first. Only when there is no history does
            // super close the dialog.
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reached for back events the key listener lets through, such as repeats. It dismisses
        // without trying web history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first and teardown follows, all inside one catch, so a teardown
        // failure is only logged. After this the WebView is destroyed and this instance no longer
        // has a live page.
        super.dismiss();
        try {
            if (this.mInKeH5Handler != null) {
                // Drops queued title, finish and loading messages so none of them acts on the
                // torn-down dialog.
                this.mInKeH5Handler.removeCallbacksAndMessages(null);
            }

            if (webView != null) {
                // The WebView is detached from its parent before being destroyed.
                if (webView.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) webView
                            .getParent();
                    parentView.removeView(webView);
                }
                webView.clearAnimation();
                webView.clearChildFocus(webView);
                webView.clearDisappearingChildren();
                webView.clearFocus();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearView();
                webView.clearCache(true);
                webView.onPause();
                webView.removeAllViews();
                webView.destroy();
            }
            // Clears the dialog's bridge client and all handlers held by InKeJsApiManager. The
            // dismiss listener is called only after that.
            InKeJsApiManager.getInstance().releaseDialogWebviewClient();
            InKeJsApiManager.getInstance().releaseAllHandlers();
            if (mDismissListener != null) {
                mDismissListener.onDialogDismissListener();
            }

            if (webViewClient != null) {
                webViewClient = null;
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Static, and holding the dialog only weakly, so queued messages do not keep a dismissed
     * dialog alive. Created with no Looper argument, it runs on the thread that built the dialog.
     */
    private static class InKeH5Handler extends Handler {
        private WeakReference<InKeH5Dialog> mWeakReference;

        public static final int UPDATE_TITLE = 0x01;
        public static final int UPDATE_PROGRESS = 0x02;
        public static final int HIDE_LOADING = 0x03;
        public static final int SHOW_LOADING = 0x04;
        public static final int FINISH = 0x05;
        public static final int SHOW_CLOSE_BTN = 0x06;

        InKeH5Handler(InKeH5Dialog dialog) {
            this.mWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {

            // Once the dialog has been collected, messages are ignored.
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            InKeH5Dialog inKeH5Dialog = mWeakReference.get();
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Acts on UPDATE_TITLE, FINISH and SHOW_CLOSE_BTN. Every other code, including the
                // progress and loading codes, reaches the default branch.
                case UPDATE_TITLE:
                    if (bundle != null) {
                        inKeH5Dialog
                                .updateTitle(bundle.getString("title"));
                    }

                    break;
                case FINISH:
                    inKeH5Dialog.dismiss();
                    break;
                case SHOW_CLOSE_BTN:
                    inKeH5Dialog.showCloseBtn();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Sent without a null check. Every constructor assigns mInKeH5Handler, so it is always set
        // here.
        Message msg = new Message();
        msg.what = InKeH5Handler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        mInKeH5Handler.sendMessage(msg);
    }

    @Override
    public void onHideLoading() {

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


    private void updateProgress(int newProgress) {
    }

    /**
     * Shows the tip container at most once per app data store: "needToast" in the "dialogTip"
     * preferences defaults to true and is set to false after the first showing. The tip argument
     * is checked by the caller but not read here.
     */
    public void showRightTipOnce(final String tip) {
        try {
            SharedPreferences preferences = getContext().getSharedPreferences("dialogTip", Context.MODE_PRIVATE);
            if (!preferences.getBoolean("needToast", true)) {
                return;
            }
            tip_container.setVisibility(View.VISIBLE);
            tip_container.setVisibility(View.VISIBLE);
            // The delayed hide is posted on the tip view itself, and hides it 5000 ms after it
            // appears.
            tip_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_container.setVisibility(View.GONE);
                }
            }, 5000);

            // apply writes the flag asynchronously, so a second call right away may still read the
            // old value.
            preferences.edit().putBoolean("needToast", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // An empty or null title leaves the current text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
    }

    /**
     * Both getters expose views bound in initView, so they return null for a dialog built with
     * null params.
     */
    public RelativeLayout getTitlebar() {
        return titlebar;
    }

    public CornerRelativeLayout getDialog_webview_container() {
        return dialog_webview_container;
    }

}
