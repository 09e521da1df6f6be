// Stand-in for the ishumei captcha view com.ishumei.sdk.captcha.SmCaptchaWebView (no registry
// serves the ishumei SDK), with its result listener under the obfuscated name a the app's code
// uses (the SDK's ResultListener). The real view loads ishumei's slider puzzle in a WebView and
// checks it with their servers; here a button stands for the puzzle: the listener hears onReady
// once the view is shown and onSuccess(rid, true) when the button is tapped.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.UUID;

public class SmCaptchaWebView extends FrameLayout {

    public interface a {
        void onReady();

        void onSuccess(CharSequence rid, boolean pass);

        void onError(int code);
    }

    private a resultListener;

    public SmCaptchaWebView(Context context) {
        this(context, null);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText("点击完成验证");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onSuccess(UUID.randomUUID().toString(), true);
                }
            }
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResultListener(a listener) {
        resultListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resultListener != null) {
            resultListener.onReady();
        }
    }
}
