package com.wellara.gaia.mine.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * 充值提示: asks the user to go to the recharge page; the listener gets the page's url on confirm.
 */
public class MineDialog extends BaseDialog {

    private final String rechargeUrl;
    private final OnDialogClickListener listener;

    public MineDialog(Context context, String rechargeUrl, OnDialogClickListener listener) {
        super(context);
        this.rechargeUrl = rechargeUrl;
        this.listener = listener;
        setContentView(R.layout.dialog_mine);
        findViewById(R.id.mine_dialog_confirm).setOnClickListener(this);
        findViewById(R.id.mine_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.mine_dialog_confirm) {
            listener.onConfirm(rechargeUrl);
        } else {
            listener.onCancel();
        }
    }

    public interface OnDialogClickListener {
        void onConfirm(String rechargeUrl);

        void onCancel();
    }
}
