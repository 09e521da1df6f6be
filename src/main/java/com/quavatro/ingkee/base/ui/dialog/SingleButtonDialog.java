package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

/**
 * Dialog with a title, a content text and one button. The button notifies the listener and
 * closes the dialog.
 */
public class SingleButtonDialog extends BaseDialog {

    private TextView mTitle;
    private View mLineFirst;
    private TextView mContent;
    private TextView mButton;
    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(SingleButtonDialog dialog);
    }

    public SingleButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.base_ui_single_button_dialog);
        mTitle = (TextView) findViewById(R.id.base_ui_single_title);
        mLineFirst = findViewById(R.id.base_ui_single_line_first);
        mContent = (TextView) findViewById(R.id.base_ui_single_content);
        mButton = (TextView) findViewById(R.id.base_ui_single_button);
        mButton.setOnClickListener(this);
    }

    /** An empty title hides the title view. */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setBtnText(String text) {
        mButton.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /** Hides the line below the title. */
    public void hideLineFirst() {
        mLineFirst.setVisibility(View.GONE);
    }

    public void hideTitle() {
        mTitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mButton) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm(this);
            }
            dismiss();
        }
    }
}
