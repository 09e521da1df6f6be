package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

/**
 * Alert dialog with a content text and one confirm button. The button notifies
 * {@link #mOnConfirmListener} and closes the dialog.
 */
public class AlertDialog extends BaseDialog {

    private TextView mContent;
    private TextView mConfirm;
    protected OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(AlertDialog dialog);
    }

    public AlertDialog(Context context) {
        super(context);
        setContentView(R.layout.base_ui_alert_dialog);
        mContent = (TextView) findViewById(R.id.base_ui_alert_content);
        mConfirm = (TextView) findViewById(R.id.base_ui_alert_confirm);
        mConfirm.setOnClickListener(this);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            }
            dismiss();
        }
    }
}
