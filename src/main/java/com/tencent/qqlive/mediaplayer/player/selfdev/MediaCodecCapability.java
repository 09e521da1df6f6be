package com.tencent.qqlive.mediaplayer.player.selfdev;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's video decoders (MediaCodecList), read once.
 */
class MediaCodecCapability {

    private static List<MediaCodecInfo> decoders;

    static synchronized void loadCodecInfo() {
        if (decoders != null) {
            return;
        }
        decoders = new ArrayList<MediaCodecInfo>();
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                decoders.add(info);
            }
        }
    }

    /**
     * Whether a decoder takes the MIME type; with checkSize, also width x height (from API 21,
     * where decoders tell their sizes).
     */
    static synchronized boolean isSupported(String mime, boolean checkSize, int width, int height) {
        loadCodecInfo();
        for (MediaCodecInfo info : decoders) {
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) {
                    continue;
                }
                if (!checkSize || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return true;
                }
                MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                if (video != null && video.isSizeSupported(width, height)) {
                    return true;
                }
            }
        }
        return false;
    }
}
