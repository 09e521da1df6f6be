package com.wellara.gaia.mine.view;

import android.content.Context;

import com.wellara.gaia.R;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * 加载中: a spinner the user cannot dismiss by tapping outside.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
