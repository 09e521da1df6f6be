// Stand-in for JPush's entry point cn.jpush.android.api.JPushInterface (cn.jiguang.sdk:jpush is not
// served by any registry), with the members the app uses: the broadcast action and extras of an
// opened notification, which JPushReceiver reads, and reportNotificationOpened, which MainActivity
// calls when a notification of a vendor channel opens it. Real JPush sends that report to its
// server; this one keeps it, in order, where reportedOpens() reads it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The notification's extras, a JSON object as text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final List<String> reportedOpens = Collections.synchronizedList(new ArrayList<String>());

    /**
     * @param msgId        the message's id from the notification
     * @param whichPushSDK the channel the notification came through (vendor channels are 1..8)
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.i("JPushInterface", "notification opened: " + msgId + " via " + whichPushSDK);
        reportedOpens.add(msgId + ":" + whichPushSDK);
    }

    /** The opens reported so far, each as "msgId:channel". */
    public static List<String> reportedOpens() {
        synchronized (reportedOpens) {
            return new ArrayList<>(reportedOpens);
        }
    }
}
