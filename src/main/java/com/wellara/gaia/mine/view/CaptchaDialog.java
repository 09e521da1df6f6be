package com.wellara.gaia.mine.view;

import android.content.Context;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.quavatro.ingkee.base.ui.dialog.BaseDialog;

/**
 * 滑动验证: shows the ishumei captcha; a passed check closes the dialog. The listener hears every
 * result.
 */
public class CaptchaDialog extends BaseDialog {

    public CaptchaDialog(Context context, final SmCaptchaWebView.a verifyListener) {
        super(context);
        SmCaptchaWebView captchaView = new SmCaptchaWebView(context);
        captchaView.setResultListener(new SmCaptchaWebView.a() {
            @Override
            public void onReady() {
                verifyListener.onReady();
            }

            @Override
            public void onSuccess(CharSequence rid, boolean pass) {
                if (pass) {
                    dismiss();
                }
                verifyListener.onSuccess(rid, pass);
            }

            @Override
            public void onError(int code) {
                verifyListener.onError(code);
            }
        });
        setContentView(captchaView);
        setCanceledOnTouchOutside(false);
    }
}
