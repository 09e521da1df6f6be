package com.tencent.qqlive.mediaplayer.utils;

/**
 * What the device can decode. Decode levels by picture size: 1 up to 640x480, 2 up to 1280x720,
 * 3 up to 1920x1080, 4 above.
 */
public class DeviceUtils {

    public static int getDeviceLevel() {
        return DeviceLevelUtils.getDeviceLevel();
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest level the device decodes in software: its device level (1 low, 2 middle, 3
     * high).
     */
    public static int getMaxDecodeLevel() {
        return DeviceLevelUtils.getDeviceLevel();
    }

    public static int getDecodeLevel(int width, int height) {
        long pixels = (long) width * height;
        if (pixels <= 640 * 480) {
            return 1;
        }
        if (pixels <= 1280 * 720) {
            return 2;
        }
        return pixels <= 1920 * 1080 ? 3 : 4;
    }
}
