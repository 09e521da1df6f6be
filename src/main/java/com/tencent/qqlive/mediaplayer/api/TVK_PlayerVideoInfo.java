package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What to play: the video (cid, vid), how (the play type: 2 online VOD, 3 offline VOD, 4 cached
 * VOD, 6 live, 7 VOD cast), its settings by name (playmode, cache_*, usecacheflag, ...), the extra
 * parameters for the download proxy and for the video-info request.
 */
public class TVK_PlayerVideoInfo {

    private int playType;
    private String cid = "";
    private String vid = "";
    private boolean needCharge;
    private final Map<String, String> configMap = new HashMap<String, String>();
    private final Map<String, String> proxyExtraMap = new HashMap<String, String>();
    private final Map<String, String> extraRequestParamsMap = new HashMap<String, String>();

    public TVK_PlayerVideoInfo() {
    }

    public TVK_PlayerVideoInfo(int playType, String cid, String vid) {
        this.playType = playType;
        this.cid = cid;
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public int getPlayType() {
        return playType;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public void addConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * The setting named key, def when it is not set.
     */
    public String getConfigMapValue(String key, String def) {
        String value = configMap.get(key);
        return value == null ? def : value;
    }

    public void addProxyExtraMap(String key, String value) {
        proxyExtraMap.put(key, value);
    }

    public Map<String, String> getProxyExtraMap() {
        return proxyExtraMap;
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return extraRequestParamsMap;
    }
}
