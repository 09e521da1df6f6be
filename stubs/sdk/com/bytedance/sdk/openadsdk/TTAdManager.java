// Stand-in for the Pangle (ByteDance openadsdk) ad manager interface, which no registry serves:
// the calls the app makes on it. TTAdManagerFactory gives the stand-in's one instance.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
