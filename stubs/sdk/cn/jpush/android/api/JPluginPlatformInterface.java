// Stand-in for JPush's vendor-plugin bridge cn.jpush.android.api.JPluginPlatformInterface (JPush is
// not served by any registry). The real one connects the vendor push services (HMS) while an
// activity is visible and takes their result on onActivityResult; there is no vendor service
// here, so these do nothing.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
