// Stand-in for the Baidu mobads feed ad response interface (com.baidu.mobad.feeds.NativeResponse),
// which no registry serves: what the app reads from an ad and the two reports it makes. Two of
// the real SDK's methods are called here only under their obfuscated names: e() is
// isDownloadApp() and a(Context) is isAdAvailable(Context).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    /** isDownloadApp */
    boolean e();

    /** isAdAvailable */
    boolean a(Context context);

    void recordImpression(View view);

    void handleClick(View view);
}
