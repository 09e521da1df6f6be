package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

/**
 * Confirm dialog with a title, a content text, a cancel (left) and a confirm (right) button.
 * A button click goes to {@link #onClick(View)}, which notifies {@link #mOnClickListener}; the
 * dialog then closes, also when a subclass overrides {@code onClick}.
 */
public class ConfirmDialog extends BaseDialog {

    private TextView mTitle;
    private TextView mContent;
    protected TextView btn_cancel;
    protected TextView btn_confirm;
    protected OnButtonClickListener mOnClickListener;

    public interface OnButtonClickListener {
        /** Cancel (left) button clicked. */
        void onCancel(ConfirmDialog dialog);

        /** Confirm (right) button clicked. */
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.base_ui_confirm_dialog);
        mTitle = (TextView) findViewById(R.id.base_ui_confirm_title);
        mContent = (TextView) findViewById(R.id.base_ui_confirm_content);
        btn_cancel = (TextView) findViewById(R.id.base_ui_confirm_cancel);
        btn_confirm = (TextView) findViewById(R.id.base_ui_confirm_ok);
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.onClick(v);
                dismiss();
            }
        };
        btn_cancel.setOnClickListener(buttonListener);
        btn_confirm.setOnClickListener(buttonListener);
    }

    /** An empty title hides the title view. */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_cancel) {
            if (mOnClickListener != null) {
                mOnClickListener.onCancel(this);
            }
        } else if (v == btn_confirm) {
            if (mOnClickListener != null) {
                mOnClickListener.onConfirm(this);
            }
        }
    }
}
