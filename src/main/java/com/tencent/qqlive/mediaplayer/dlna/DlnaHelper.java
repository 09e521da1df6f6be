package com.tencent.qqlive.mediaplayer.dlna;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * What the DLNA classes share: the thread the cast controller works on (it blocks on the
 * network) and the UPnP control point.
 */
public class DlnaHelper {

    private static HandlerThread thread;
    private static org.cybergarage.upnp.std.av.a.a controller;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("TVK_DlnaControl");
            thread.start();
        }
        return thread.getLooper();
    }

    public static synchronized org.cybergarage.upnp.std.av.a.a getController() {
        if (controller == null) {
            controller = new org.cybergarage.upnp.std.av.a.a();
        }
        return controller;
    }

    /**
     * How a device is cast: what it has shown it plays (1 HLS), else the policy's rule (2 MP4
     * only), else 0, anything.
     */
    public static int getMediaType(DlnaDeviceRecord record) {
        return record.getMedia() != 0 ? record.getMedia() : DevicePolicy.getInstance().getMediaType(record);
    }

    /** Marks the device chosen (or no longer) and keeps the records. */
    public static void selectDevice(DlnaDeviceRecord record, boolean selected) {
        record.setSelected(selected);
        DevicePolicy.getInstance().saveDevices();
    }
}
