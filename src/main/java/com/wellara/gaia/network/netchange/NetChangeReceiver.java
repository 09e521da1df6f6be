package com.wellara.gaia.network.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * Posts a NetChangeEvent for each connectivity change (CONNECTIVITY_ACTION); registered by the app
 * at start.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetChangeEvent());
    }
}
