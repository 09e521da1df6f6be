/*
 * Two-button dialog for page script confirms that sends button taps and dismissal to its own
 * OnDialogBtnClickListener instead of the base class listeners.
 */
package com.quavatro.ingkee.h5container.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quavatro.ingkee.base.ui.dialog.ConfirmDialog;

public class InKeJsConfirmDialog extends ConfirmDialog implements DialogInterface.OnDismissListener {

    protected OnDialogBtnClickListener mMyOnClickListener;

    public InKeJsConfirmDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    public void setmOnClickListener(OnDialogBtnClickListener listener) {
        mMyOnClickListener = listener;
    }

    public interface OnDialogBtnClickListener {

        void onLeftBtnClicked(ConfirmDialog dialog);

        void onRightBtnClicked(ConfirmDialog dialog);

        void onDismiss(ConfirmDialog dialog);
    }

    @Override
    public void onDismiss(DialogInterface v) {
        // Reports every dismissal, whatever its cause.
        if (mMyOnClickListener != null) {
            mMyOnClickListener.onDismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Replaces the base click handling: the cancel button reports a left click and the confirm
        // button a right click, and this method dismisses nothing itself.
        v.getId();
        if (v == btn_cancel) {
            if (mMyOnClickListener != null) {
                mMyOnClickListener.onLeftBtnClicked(this);
            }

        } else if (v == btn_confirm) {
            if (mMyOnClickListener != null) {
                mMyOnClickListener.onRightBtnClicked(this);
            }
        }
    }
}
