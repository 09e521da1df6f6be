/*
 * Alert dialog for page script alerts that reports every dismissal, whatever ends it, to the
 * confirm listener, so a set listener hears back whenever the dialog closes.
 */
package com.quavatro.ingkee.h5container.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.ingkee.base.ui.dialog.AlertDialog;

public class InKeJsAlertDialog extends AlertDialog implements DialogInterface.OnDismissListener {

    public InKeJsAlertDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface v) {
        if (v != null && mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(this);
        }
    }
}
