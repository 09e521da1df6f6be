package com.tencent.qqlive.mediaplayer.api;

import java.util.List;

/**
 * Casts videos to the DLNA devices of the Wi-Fi. Statuses: 0 idle, 1 stopped, 2 paused, 3
 * playing, 4 transitioning, 6 fetching the play URL, 7 URL set, 8 error (getStatusError: 305 bad
 * device or video, 300 no device, 2 device lost, 3 device failed, 4 switch failed). Times are
 * in ms.
 */
public interface TVK_IDlnaMgr {

    interface DlnaListener {
        void onStateChanged(int status);

        /** the definitions the cast video has */
        void OnNetVideoInfo(TVK_NetVideoInfo info);

        /** a search ended: getAvaiableDevice() may have changed */
        void onDlnaDeviceChange();
    }

    /** overwrite: the devices this search does not find are dropped */
    void search(boolean overwrite);

    List<TVK_DlnaDevice> getAvaiableDevice();

    boolean isHasDevice();

    /**
     * Casts a video (play type 6 live or 7 VOD, with a vid) from a position. skipEndMs: how
     * close to the end playback counts as finished (0: 3 s).
     */
    void cast(TVK_DlnaDevice device, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long positionMs, long skipEndMs);

    /** casts to the device of the last cast (or the one a failed device handed over to) */
    void castDefaultDevice(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long positionMs,
            long skipEndMs);

    void switchCastDevice(TVK_DlnaDevice device);

    void switchDefinition(String definition);

    void start();

    void pause();

    void stop();

    void seekTo(long positionMs);

    long getDuration();

    long getCurrentPostion();

    /** 0..100 */
    int getVolume();

    void setVolume(int volume);

    int getCurrentStatus();

    int getStatusError();

    TVK_DlnaDevice geCurrentCastDevice();

    void register(DlnaListener listener);

    void unRegister(DlnaListener listener);
}
