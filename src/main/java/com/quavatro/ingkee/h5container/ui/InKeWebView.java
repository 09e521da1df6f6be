package com.quavatro.ingkee.h5container.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The container's WebView: JavaScript and DOM storage on, as the bridge pages need.
 */
public class InKeWebView extends WebView {

    public InKeWebView(Context context) {
        super(context);
        init();
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
