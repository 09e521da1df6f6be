/*
 * Two-button confirmation dialog built from the dialog_alert layout. The constructor binds the
 * title, content, close icon and two buttons and routes their clicks to onClick. Callers fill the
 * views through the setters before showing the dialog, and button clicks go to a
 * ButtonClickListener.
 */
package com.wellara.gaia.update.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

public class ConfirmDialog extends BaseDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected ImageView closeButton;
    protected Button leftButton;
    protected Button rightButton;
    protected ButtonClickListener listener;

    /**
     * The callback receives the dialog so it can dismiss it, because clicking a button does not
     * dismiss the dialog by itself.
     */
    public interface ButtonClickListener {
        void onLeftClick(ConfirmDialog dialog);

        void onRightClick(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        this.setContentView(R.layout.dialog_alert);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        leftButton = (Button) findViewById(R.id.btn_dialog_left);
        rightButton = (Button) findViewById(R.id.btn_dialog_right);

        // Lets long content scroll inside the text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    public void setDialogTitle(String strTitle) {
        // An empty or null title hides the view, and nothing in this class makes it visible again.
        if (!TextUtils.isEmpty(strTitle)) {
            titleView.setText(strTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setDialogContent(String strContent) {
        // The content is parsed as HTML, so tags such as <br> or <b> render as formatting.
        contentView.setText(Html.fromHtml(strContent));
    }

    public void setLeftText(String left) {
        leftButton.setText(left);
    }

    public void setRightText(String right) {
        rightButton.setText(right);
    }

    public void setOnBtnClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Left and right clicks reach the listener only if one is set. The close icon dismisses
     * without notifying the listener, and clicks on the content fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_left:
                if (listener != null) listener.onLeftClick(this);
                break;
            case R.id.btn_dialog_right:
                if (listener != null) listener.onRightClick(this);
                break;
            case R.id.iv_dialog_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

}
