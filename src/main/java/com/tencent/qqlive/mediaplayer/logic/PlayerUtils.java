package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNativeWrapper;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

public class PlayerUtils {

    /**
     * The video's format: 2 when it comes in several clips (sections), 1 (one MP4 file) otherwise.
     */
    public static int getVideoFormat(VideoInfo videoInfo) {
        return videoInfo.getSections().size() > 1 ? 2 : 1;
    }

    /**
     * Whether the self-developed engine runs here.
     */
    public static boolean isDeviceSupported(Context context) {
        return PlayerNativeWrapper.GetPlayerInstance(context) != null;
    }

    /**
     * The download type a vid is asked in: 1, MP4 files, which the self-developed engine plays
     * (it plays no HLS, type 3).
     */
    public static int getPlayFormat(Context context, TVK_PlayerVideoInfo videoInfo, String definition) {
        return 1;
    }
}
