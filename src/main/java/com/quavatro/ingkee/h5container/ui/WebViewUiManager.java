/*
 * Static helpers that build and show the dialogs for page script alerts and confirms.
 */
package com.quavatro.ingkee.h5container.ui;

import android.content.Context;

import com.quavatro.ingkee.base.ui.dialog.AlertDialog;

public class WebViewUiManager {

    public static void showJsAlertDialog(Context context, String message, AlertDialog.OnConfirmListener callBack) {
        // A null context shows nothing, and the callback is never called.
        if (context == null) {
            return;
        }
        InKeJsAlertDialog js_alert_dialog = new InKeJsAlertDialog(context);
        js_alert_dialog.setContent(message);
        js_alert_dialog.setOnConfirmListener(callBack);
        // show can throw when the context's window is gone, as with a finished activity; the error
        // is printed and no dialog appears.
        try {
            js_alert_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showJsConfirmDialog(Context context, String title, String message, InKeJsConfirmDialog.OnDialogBtnClickListener callBack) {
        if (context == null) {
            return;
        }
        InKeJsConfirmDialog dialog = new InKeJsConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setmOnClickListener(callBack);
        // Same guard as the alert: a failed show is printed and the dialog never appears.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
