// Stand-in for Umeng share's sign-in (OAuth) callback (com.umeng.umsdk:share-core is not served by
// any registry). UMShareAPI.doOauthVerify calls it on the main thread.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** The action code of an authorisation (doOauthVerify). */
    int ACTION_AUTHORIZE = 0;

    void onStart(SHARE_MEDIA platform);

    /** data holds the platform's answer, e.g. "openid" and "access_token" for WeChat. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
