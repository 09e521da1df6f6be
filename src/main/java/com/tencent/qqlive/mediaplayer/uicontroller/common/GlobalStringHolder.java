/*
 * Process-wide static string slot; setSharedValue overwrites it for every reader.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.common;

public class GlobalStringHolder {

    public static String sharedValue;

    public static void setSharedValue(String value) {
        sharedValue = value;
    }
}
