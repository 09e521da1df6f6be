package com.wellara.gaia.mine.dialog;

import android.content.Context;
import android.view.View;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * Two-button dialog of the mine page: the listener hears which button was tapped.
 */
public class MineOptionDialog extends BaseDialog {

    private OnBtnClickListener onBtnClickListener;

    public MineOptionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_mine_option);
        findViewById(R.id.mine_option_confirm).setOnClickListener(this);
        findViewById(R.id.mine_option_cancel).setOnClickListener(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onBtnClickListener == null) {
            return;
        }
        if (v.getId() == R.id.mine_option_confirm) {
            onBtnClickListener.onConfirm();
        } else {
            onBtnClickListener.onCancel();
        }
    }

    public interface OnBtnClickListener {
        void onConfirm();

        void onCancel();
    }
}
