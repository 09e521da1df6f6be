package com.tencent.httpproxy.apiinner;

import android.content.Context;
import android.os.RemoteException;

import java.util.Map;

/**
 * A play manager: opens plays (from a vid with its video info, a URL or a next video to preload),
 * answers their URLs and state, and takes the user's and the server's settings. Implemented by the
 * client of the play service (helper.PlayManager), by the manager inside the service
 * (LocalPlayManager) and by VodCgiPlayManager.
 */
public interface IPlayManager {

    void setPlayCapacity(int capacity);

    int startOnlineOrOfflinePlay(Context context, int dltype, String cid, String vid, String format, boolean charge,
            boolean live, int useCacheFlag, PlayEngine listener, Map<String, String> statInfo,
            Map<String, String> headers) throws RemoteException;

    int startPlayByVinfo(Context context, int playId, int dltype, String header, String vid, String format,
            PlayEngine listener, Map<String, String> statInfo, String vinfo);

    int getDlnaUrl(Context context, PlayEngine listener, int dltype, String header, String vid, String format,
            boolean charge, boolean live, String vinfo, Map params);

    String startAdvPlay(String vinfo) throws RemoteException;

    void stopPlay(int playId);

    void prepareMP4(int playId);

    String buildPlayURLMP4(int playId, boolean audio);

    String[] buildPlayURLMP4Back(int playId);

    String buildCaptureImageURLMP4(int playId, boolean audio);

    int getErrorCode(int playId);

    boolean isLocalVideo(int playId);

    boolean isPermitForceOnline(int playId);

    long getCurrentOffset(int playId);

    long getTotalOffset(int playId);

    void setAdvDownloadListener(AdvDownloadListener listener);

    void setPlayListener(PlayEngine listener);

    void setPrepareListener(PrepareListener listener);

    TimecostReport getTimecostReport(int playId);

    void setCookie(String cookie);

    void setOpenApi(String openId, String accessToken, String oauthConsumerKey, String pf);

    int setNextVid(Context context, String vid, String format, boolean charge, boolean live, boolean playing,
            long startTime, long duration, Map<String, String> headers);

    int setNextVidByVinfo(Context context, int playId, String vid, String format, boolean charge, boolean live,
            boolean playing, long startTime, long duration, Map<String, String> headers, String vinfo);

    int setErrorCode(int playId, int errorCode);

    int startLivePlay(String id, String vodType, String token, int errorCode, String vinfo);

    void stopLivePlay(int id);

    int setLiveLibraryPath(String path);

    void setMaxUseMemory(int megabytes);

    String getCurrentPlayURL();

    String getCurrentPlayCDNURL(int playId);

    void pauseDownloadOn3G();

    void resumeDownloadOn3G();

    int StartPlayByUrl(int playId, int id, int type, String url, String key, int code, boolean encrypt, String vodType,
            int token, int bufferSize, String extra);

    int setNextVidByUrl(int id, int type, String url, String key, int code, boolean encrypt, String vodType,
            String sdkVersion);

    int GetDownloadSpeed(int playId, int type);

    void deinit();

    void clearChargeVideoInfo();

    void setUserData(Map<String, Object> configs);

    void setIsVip(boolean isVip);

    void setServerConfig(String config);

    int getDWType();

    void setRemainTime(int fullDuration, int currentDuration);

    int getCkeyVer();

    String getCurrentVersion();

    void pushEvent(int event);

    void appToBack();

    void appToFront();

    boolean isExistP2P();

    boolean isOfflineRecord(String vid, String format);

    int getRecordDuration(String vid, String format);

    void setUpc(String upc);

    void setModuleUpdateP2PVersion(String version);

    void setPlayingState(int playId, int playingState);

    void setUpdateModleServerConfig(String config);

    String getPlayInfo(int playId, String key);

    String getPlayErrorCodeStr(int playId);

    int getAppCurrentSpeed();

    long getCurrentDuration(int playId);

    int getPlayPropertyInfo(int playId, int key);

    void setPlayInfo(int playId, String key, String value);

    boolean isCanDonwloadAndPlay(String vid, String format);

    void stopAllPlay();

    String getSubTitlePath(int playId, String format);
}
