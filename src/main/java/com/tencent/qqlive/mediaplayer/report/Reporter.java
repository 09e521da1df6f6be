package com.tencent.qqlive.mediaplayer.report;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's user-action reports: an event with its key/value pairs, written to the log.
 */
public class Reporter {

    public static void report(String event, Object... keyValues) {
        Log.i("TVK_Reporter", event + " " + Arrays.toString(keyValues));
    }
}
