package com.tencent.qqlive.mediaplayer.utils;

/**
 * How much video the device can play, from its processor count and the memory the app may use:
 * 1 low, 2 middle, 3 high.
 */
public class DeviceLevelUtils {

    public static int getDeviceLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        long memoryMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (cores >= 8 && memoryMb >= 256) {
            return 3;
        }
        return cores >= 4 && memoryMb >= 128 ? 2 : 1;
    }
}
