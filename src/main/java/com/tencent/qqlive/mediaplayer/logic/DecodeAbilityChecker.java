package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.DeviceLevelUtils;

/**
 * Whether hardware (MediaCodec) decoding may be used.
 */
public class DecodeAbilityChecker {

    /**
     * The setting allows it and the system has MediaCodec (API 16).
     */
    public static boolean isHwDecodeEnabled(Context context) {
        return MediaPlayerConfig.PlayerConfig.is_use_mediacodec
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * A low-end device (level 1) decodes in software.
     */
    public static boolean isHwDecodeBlocked(Context context) {
        return DeviceLevelUtils.getDeviceLevel() < 2;
    }
}
