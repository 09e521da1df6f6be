// Stand-in for Umeng share's entry point UMShareAPI (com.umeng.umsdk:share-core is not served by any
// registry), with the members the app calls: isInstall answers as the device does (whether the
// platform's app package is installed, through PackageManager); doOauthVerify, the WeChat sign-in,
// stands in for the platform too: it reports onStart and then onComplete with an open id for the
// platform asked (the same one on every sign-in) and a fresh access token, so the app's login and
// bind run on with the server. onActivityResult and release have nothing pending to handle.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The app package that shares to, or signs in with, the platform; null for SMS. */
    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    /** Whether the platform's app is installed on the device; SMS needs none. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName = packageOf(platform);
        if (packageName == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The open id the stand-in signs in with on the platform, e.g. "stub-openid-weixin". */
    static String openIdOf(SHARE_MEDIA platform) {
        return "stub-openid-" + platform.name().toLowerCase(Locale.US);
    }

    public void doOauthVerify(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> data = new HashMap<>();
                data.put("openid", openIdOf(platform));
                data.put("access_token", UUID.randomUUID().toString());
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
