// Stand-in for Umeng share's ShareAction (com.umeng.umsdk:share-core is not served by any registry):
// share() hands nothing to another app (there is none to share to here); it logs what would be
// shared under the tag "ShareAction" ("share WEIXIN: web=<url>, title=..., description=...,
// thumb=<url>", "share SMS: text=...") and reports the outcome to the callback on the main thread,
// as Umeng does: onStart, then onResult, or onError("没有安装应用") when the platform's app is not
// installed on the device (UMShareAPI.isInstall).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        StringBuilder what = new StringBuilder();
        if (media != null) {
            what.append(media);
        }
        if (text != null) {
            what.append(what.length() > 0 ? ", " : "").append("text=").append(text);
        }
        Log.i(TAG, "share " + platform + ": " + what);
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        final SHARE_MEDIA to = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(to);
                if (installed) {
                    listener.onResult(to);
                } else {
                    listener.onError(to, new Throwable("没有安装应用"));
                }
            }
        });
    }
}
