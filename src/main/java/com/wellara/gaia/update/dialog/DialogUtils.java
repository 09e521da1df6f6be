/*
 * Static helpers that create, configure and show the app's dialogs, building a new dialog on each
 * call. Most of them return silently for a null context and wrap show() in a try/catch that prints
 * the exception. This matters because Dialog.show can throw, for example when the window token is
 * no longer valid. showCaptchaDialog is the only one that returns the dialog it shows.
 */
package com.wellara.gaia.update.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.wellara.gaia.login.ListDialog;
import com.wellara.gaia.mine.dialog.MineDialog;
import com.wellara.gaia.mine.dialog.MineOptionDialog;
import com.wellara.gaia.mine.view.CaptchaDialog;
import com.wellara.gaia.mine.view.LoadingDialog;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.quavatro.ingkee.base.ui.dialog.SingleButtonDialog;

import java.util.ArrayList;

public class DialogUtils {

    /**
     * Returns true for the back key when its repeat count is 0. That consumes both the press and
     * the release of a normal tap, so the dialog is not cancelled, while the repeats of a held key
     * pass through.
     */
    public static final DialogInterface.OnKeyListener BACK_KEY_LISTENER = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /*
    * 显示确认对话框
    * title 标题
    * msg   内容
    * btn   按钮文字
    * */
    public static void showConfirmDialog(Context context, String title, String msg, String btn, SingleButtonDialog.OnConfirmListener clickListener) {
        if (context == null) {
            return;
        }

        SingleButtonDialog dialog = new SingleButtonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(msg);
        dialog.setBtnText(btn);
        // Neither an outside touch nor a back-key tap dismisses this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnConfirmListener(clickListener);
        dialog.setOnKeyListener(BACK_KEY_LISTENER);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as showConfirmDialog, but the title is hidden and hideLineFirst is called instead
     * of setting a title.
     */
    public static void showSingleButtonDialog(Context context, String msg, String btn, SingleButtonDialog.OnConfirmListener clickListener) {
        if (context == null) {
            return;
        }

        SingleButtonDialog dialog = new SingleButtonDialog(context);
        dialog.hideLineFirst();
        dialog.hideTitle();
        dialog.setContent(msg);
        dialog.setBtnText(btn);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnConfirmListener(clickListener);
        dialog.setOnKeyListener(BACK_KEY_LISTENER);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button dialog that can be cancelled by touching outside it; it delegates to
     * showCancelableDialog with canceledOnTouchOutside set to true.
     */
    public static void showButtonDialog(Context context, String title, String msg,
                                        String btn1, String btn2,
                                        ConfirmDialog.ButtonClickListener buttonClickListener) {
        showCancelableDialog(context, title, msg, true, btn1, btn2, buttonClickListener);
    }

    /**
     * The close icon is hidden and no back-key listener is set, so cancelling depends on
     * canceledOnTouchOutside and the dialog's default back handling.
     */
    public static void showCancelableDialog(Context context, String title, String msg, boolean canceledOnTouchOutside,
                                            String btn1, String btn2,
                                            ConfirmDialog.ButtonClickListener buttonClickListener) {
        if (context == null) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setDialogTitle(title);
        dialog.setDialogContent(msg);
        dialog.setLeftText(btn1);
        dialog.setRightText(btn2);
        dialog.setOnBtnClickListener(buttonClickListener);
        dialog.setCloseVisible(false);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMineDialog(Context context, String rechargeUrl, MineDialog.OnDialogClickListener buttonClickListener) {
        MineDialog dialog = new MineDialog(context, rechargeUrl, buttonClickListener);
        dialog.show();
    }

    public static void showMineOptionDialog(Context context, MineOptionDialog.OnBtnClickListener buttonClickListener) {
        if (context == null) {
            return;
        }

        MineOptionDialog dialog = new MineOptionDialog(context);
        dialog.setOnBtnClickListener(buttonClickListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showListDialog(Context context, String title, ArrayList<String> datas) {
        if (context == null) {
            return;
        }

        ListDialog dialog = new ListDialog(context, title, datas);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }

        LoadingDialog dialog = new LoadingDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when either argument is null; otherwise it returns the dialog even if show()
     * threw, so the caller can still refer to it.
     */
    public static CaptchaDialog showCaptchaDialog(Context context, SmCaptchaWebView.a verifyListener) {
        if (context == null || verifyListener == null) {
            return null;
        }

        CaptchaDialog dialog = new CaptchaDialog(context, verifyListener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }
}
