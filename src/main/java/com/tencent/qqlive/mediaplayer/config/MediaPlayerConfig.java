package com.tencent.qqlive.mediaplayer.config;

/**
 * The player's settings.
 */
public class MediaPlayerConfig {

    public static class PlayerConfig {

        /** the device's VOD capability level; 0 or less: measured by DeviceLevelUtils */
        public static int vod_device_level = 0;
    }
}
