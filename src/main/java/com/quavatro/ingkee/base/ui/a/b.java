package com.quavatro.ingkee.base.ui.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * Alert dialog with a content text and one confirm button. The button notifies
 * {@link #mOnConfirmListener} and closes the dialog.
 */
public class b extends BaseDialog {

    private TextView mContent;
    private TextView mConfirm;
    protected a mOnConfirmListener;

    public interface a {
        void onConfirm(b dialog);
    }

    public b(Context context) {
        super(context);
        setContentView(R.layout.base_ui_alert_dialog);
        mContent = (TextView) findViewById(R.id.base_ui_alert_content);
        mConfirm = (TextView) findViewById(R.id.base_ui_alert_confirm);
        mConfirm.setOnClickListener(this);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setOnConfirmListener(a listener) {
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
