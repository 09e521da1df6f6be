package com.quavatro.ingkee.h5container.impl;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavatro.ingkee.base.ui.dialog.AlertDialog;
import com.quavatro.ingkee.base.ui.dialog.ConfirmDialog;
import com.quavatro.ingkee.h5container.ui.InKeH5Callback;
import com.quavatro.ingkee.h5container.ui.InKeJsConfirmDialog;
import com.quavatro.ingkee.h5container.ui.WebViewUiManager;

/**
 * Passes the page's progress and title to the InKeH5Callback, window.close() as onFinish, and
 * shows alert() and confirm() in the container's own dialogs (WebViewUiManager). Each JsResult is
 * resolved once: the alert dialog reports its confirm on any dismiss as well, and a confirm dialog
 * closed without a button counts as cancel.
 */
public class InKeH5ChromeClient extends WebChromeClient {

    private final Context mContext;
    private final InKeH5Callback mCallback;

    public InKeH5ChromeClient(Context context, InKeH5Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mCallback != null) {
            mCallback.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mCallback != null) {
            mCallback.onTitleChange(title);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        final OneShot oneShot = new OneShot(result);
        Context context = dialogContext(view);
        if (context == null) {
            oneShot.resolve(true);
            return true;
        }
        WebViewUiManager.showJsAlertDialog(context, message, new AlertDialog.OnConfirmListener() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                oneShot.resolve(true);
            }
        });
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final OneShot oneShot = new OneShot(result);
        Context context = dialogContext(view);
        if (context == null) {
            oneShot.resolve(false);
            return true;
        }
        WebViewUiManager.showJsConfirmDialog(context, "", message, new InKeJsConfirmDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(ConfirmDialog dialog) {
                oneShot.resolve(false);
            }

            @Override
            public void onRightBtnClicked(ConfirmDialog dialog) {
                oneShot.resolve(true);
            }

            @Override
            public void onDismiss(ConfirmDialog dialog) {
                oneShot.resolve(false);
            }
        });
        return true;
    }

    private Context dialogContext(WebView view) {
        if (mContext != null) {
            return mContext;
        }
        return view != null ? view.getContext() : null;
    }

    /**
     * Confirms or cancels a JsResult, only the first time it is asked.
     */
    private static final class OneShot {
        private final JsResult mResult;
        private boolean mDone;

        OneShot(JsResult result) {
            mResult = result;
        }

        void resolve(boolean confirm) {
            if (mDone || mResult == null) {
                return;
            }
            mDone = true;
            if (confirm) {
                mResult.confirm();
            } else {
                mResult.cancel();
            }
        }
    }
}
