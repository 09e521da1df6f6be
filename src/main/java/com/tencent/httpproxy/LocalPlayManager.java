package com.tencent.httpproxy;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.apiinner.TimecostReport;
import com.tencent.httpproxy.utils.HttpProxyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The play manager inside PlayService. It keeps the plays it is given, each with its video info
 * (the JSON of info.PlayInfo) or its URL, serves them through the p2p proxy engine, answers their
 * URLs and state and reports a play's outcome to its PlayEngine (or to the one set by
 * setPlayListener). It fetches no video info itself: without one (startOnlineOrOfflinePlay,
 * setNextVid) a play is refused, as there are no offline records here either (VodCgiPlayManager
 * fetches it). Plays it opens
 * itself (DLNA, ads) get ids from 100000 on; the client's ids count up from 101.
 */
public class LocalPlayManager implements IPlayManager {

    private static final String TAG = "p2pproxy";

    private final Map<Integer, Play> plays = new HashMap<Integer, Play>();
    /** the user data and settings it was given, by name */
    private final Map<String, Object> userData = new HashMap<String, Object>();
    private int nextId = 100000;
    private PlayEngine playListener;
    private PrepareListener prepareListener;
    private AdvDownloadListener advDownloadListener;
    private String currentPlayUrl;

    private static class Play {
        final PlayEngine listener;
        final long openedAt = SystemClock.elapsedRealtime();
        final Map<String, String> info = new HashMap<String, String>();
        String vinfo = "";
        String[] urls = new String[0];
        long fileSize;
        int errorCode;
        String errorStr = "";

        Play(PlayEngine listener) {
            this.listener = listener;
        }

        void fail(int code, int subCode) {
            errorCode = code;
            errorStr = String.format("%d;%d.%d", FactoryManager.PLAY, code, subCode);
        }
    }

    /**
     * Keeps the play under id. A vinfo that is not a success gives the play its error code and
     * the string "101;errorCode.extendErrorCode"; otherwise its first node's URLs go to the engine.
     */
    private synchronized Play open(int id, String vid, PlayEngine listener, String vinfo) {
        Play play = new Play(listener);
        try {
            JSONObject json = new JSONObject(vinfo == null ? "" : vinfo);
            play.vinfo = vinfo;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                play.info.put(key, json.get(key).toString());
            }
            if (json.optInt("isSuccess") != 1) {
                play.fail(json.optInt("errorCode"), json.optInt("extendErrorCode"));
            } else {
                play.fileSize = json.optLong("fileSize");
                JSONArray nodes = json.getJSONArray("urlNodes");
                JSONArray urls = nodes.length() == 0 ? new JSONArray() : nodes.getJSONObject(0).getJSONArray("urls");
                play.urls = new String[urls.length()];
                for (int i = 0; i < urls.length(); i++) {
                    play.urls[i] = urls.getJSONObject(i).getString("url");
                }
            }
        } catch (JSONException e) {
            HttpProxyLog.log("LocalPlayManager.java", 0, 6, TAG, "bad vinfo for " + vid + ": " + e);
            play.fail(-1, 0);
        }
        return add(id, play);
    }

    private synchronized Play add(int id, Play play) {
        plays.put(id, play);
        if (play.urls.length > 0) {
            P2PProxyEngine.addTask(id, play.urls);
        } else if (play.errorCode == 0) {
            play.fail(-1, 0);
        }
        return play;
    }

    /**
     * Outside the lock: the listener may call back into this manager from another thread.
     */
    private void report(int id, Play play) {
        PlayEngine listener = play.listener;
        synchronized (this) {
            if (listener == null) {
                listener = playListener;
            }
        }
        if (listener == null) {
            return;
        }
        if (play.errorCode != 0) {
            listener.setStringObjectValue(id, play.errorStr, null);
        } else {
            listener.setDataInfo(id, dataOf(id), new PlayDataInfo(play.vinfo));
            listener.setStringValue(id, play.urls[0]);
        }
    }

    /**
     * What a play's listener gets with its vinfo: "" here, as PlayService's callback takes a String.
     */
    protected Object dataOf(int playId) {
        return "";
    }

    private synchronized Play play(int playId) {
        return plays.get(playId);
    }

    @Override
    public synchronized void setPlayCapacity(int capacity) {
        userData.put("play_capacity_level", capacity);
    }

    @Override
    public int startOnlineOrOfflinePlay(Context context, int dltype, String cid, String vid, String format,
            boolean charge, boolean live, int useCacheFlag, PlayEngine listener, Map<String, String> statInfo,
            Map<String, String> headers) {
        HttpProxyLog.log("LocalPlayManager.java", 0, 6, TAG, "no video info and no offline record for " + vid + " " + format);
        return -1;
    }

    @Override
    public int startPlayByVinfo(Context context, int playId, int dltype, String header, String vid, String format,
            PlayEngine listener, Map<String, String> statInfo, String vinfo) {
        report(playId, open(playId, vid, listener, vinfo));
        return playId;
    }

    @Override
    public int getDlnaUrl(Context context, PlayEngine listener, int dltype, String header, String vid, String format,
            boolean charge, boolean live, String vinfo, Map params) {
        int id;
        synchronized (this) {
            id = nextId++;
        }
        report(id, open(id, vid, listener, vinfo));
        return id;
    }

    /**
     * Opens the ad's play and answers the URL it is played from (the ad listener is told it is
     * ready), null when its vinfo is bad.
     */
    @Override
    public String startAdvPlay(String vinfo) {
        int id;
        AdvDownloadListener listener;
        synchronized (this) {
            id = nextId++;
            listener = advDownloadListener;
        }
        if (open(id, "", null, vinfo).errorCode != 0) {
            return null;
        }
        if (listener != null) {
            listener.onAdvDownloaded();
        }
        return buildPlayURLMP4(id, false);
    }

    @Override
    public synchronized void stopPlay(int playId) {
        plays.remove(playId);
        P2PProxyEngine.removeTask(playId);
    }

    @Override
    public void prepareMP4(int playId) {
        PrepareListener listener;
        synchronized (this) {
            listener = prepareListener;
        }
        Play play = play(playId);
        if (listener != null && play != null && play.errorCode == 0) {
            listener.onPrepared(playId);
        }
    }

    @Override
    public synchronized String buildPlayURLMP4(int playId, boolean audio) {
        String url = P2PProxyEngine.playUrl(playId);
        if (url != null) {
            currentPlayUrl = url;
        }
        return url;
    }

    /**
     * The CDN URLs themselves, for a player that can't use the local one.
     */
    @Override
    public String[] buildPlayURLMP4Back(int playId) {
        Play play = play(playId);
        return play == null || play.urls.length == 0 ? null : play.urls.clone();
    }

    @Override
    public String buildCaptureImageURLMP4(int playId, boolean audio) {
        return P2PProxyEngine.playUrl(playId);
    }

    /**
     * 0 for a play that can go on, its vinfo's or the player's error code otherwise, -1 for an
     * unknown play.
     */
    @Override
    public int getErrorCode(int playId) {
        Play play = play(playId);
        return play == null ? -1 : play.errorCode;
    }

    @Override
    public boolean isLocalVideo(int playId) {
        return false;
    }

    @Override
    public boolean isPermitForceOnline(int playId) {
        return play(playId) != null;
    }

    /**
     * Bytes the engine has relayed for the play.
     */
    @Override
    public long getCurrentOffset(int playId) {
        return P2PProxyEngine.relayedBytes(playId);
    }

    /**
     * The play's file size from its vinfo.
     */
    @Override
    public long getTotalOffset(int playId) {
        Play play = play(playId);
        return play == null ? 0 : play.fileSize;
    }

    @Override
    public synchronized void setAdvDownloadListener(AdvDownloadListener listener) {
        advDownloadListener = listener;
    }

    @Override
    public synchronized void setPlayListener(PlayEngine listener) {
        playListener = listener;
    }

    @Override
    public synchronized void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    /**
     * The engine measures no time costs.
     */
    @Override
    public TimecostReport getTimecostReport(int playId) {
        return null;
    }

    @Override
    public synchronized void setCookie(String cookie) {
        userData.put("cookie", cookie);
        P2PProxyEngine.setCookie(cookie);
    }

    @Override
    public synchronized void setOpenApi(String openId, String accessToken, String oauthConsumerKey, String pf) {
        userData.put("openid", openId);
        userData.put("access_token", accessToken);
        userData.put("oauth_consumer_key", oauthConsumerKey);
        userData.put("pf", pf);
    }

    @Override
    public int setNextVid(Context context, String vid, String format, boolean charge, boolean live, boolean playing,
            long startTime, long duration, Map<String, String> headers) {
        HttpProxyLog.log("LocalPlayManager.java", 0, 6, TAG, "no video info for next vid " + vid + " " + format);
        return -1;
    }

    /**
     * Keeps the next play so that its URLs are ready when it starts; nobody is told.
     */
    @Override
    public int setNextVidByVinfo(Context context, int playId, String vid, String format, boolean charge, boolean live,
            boolean playing, long startTime, long duration, Map<String, String> headers, String vinfo) {
        open(playId, vid, null, vinfo);
        return playId;
    }

    /**
     * The player's error for the play; 0 when the play is known, -1 otherwise.
     */
    @Override
    public synchronized int setErrorCode(int playId, int errorCode) {
        Play play = plays.get(playId);
        if (play == null) {
            return -1;
        }
        play.fail(errorCode, 0);
        return 0;
    }

    /**
     * There is no live engine here.
     */
    @Override
    public int startLivePlay(String id, String vodType, String token, int errorCode, String vinfo) {
        HttpProxyLog.log("LocalPlayManager.java", 0, 6, TAG, "no live engine for " + id);
        return -1;
    }

    @Override
    public void stopLivePlay(int id) {
        stopPlay(id);
    }

    /**
     * 0 when the live library is there, -1 otherwise.
     */
    @Override
    public int setLiveLibraryPath(String path) {
        return new File(path).isFile() ? 0 : -1;
    }

    @Override
    public synchronized void setMaxUseMemory(int megabytes) {
        userData.put("max_use_memory", megabytes);
    }

    /**
     * The play URL handed out last.
     */
    @Override
    public synchronized String getCurrentPlayURL() {
        return currentPlayUrl;
    }

    @Override
    public String getCurrentPlayCDNURL(int playId) {
        return P2PProxyEngine.currentUrl(playId);
    }

    @Override
    public void pauseDownloadOn3G() {
        HttpProxyLog.log("LocalPlayManager.java", 0, 4, TAG, "pauseDownloadOn3G: the engine does not download ahead");
    }

    @Override
    public void resumeDownloadOn3G() {
        HttpProxyLog.log("LocalPlayManager.java", 0, 4, TAG, "resumeDownloadOn3G: the engine does not download ahead");
    }

    @Override
    public int StartPlayByUrl(int playId, int id, int type, String url, String key, int code, boolean encrypt,
            String vodType, int token, int bufferSize, String extra) {
        Play play = new Play(null);
        play.urls = new String[] {url};
        add(playId, play);
        return playId;
    }

    @Override
    public int setNextVidByUrl(int id, int type, String url, String key, int code, boolean encrypt, String vodType,
            String sdkVersion) {
        Play play = new Play(null);
        play.urls = new String[] {url};
        add(id, play);
        return id;
    }

    /**
     * Bytes per second relayed for the play since it was opened.
     */
    @Override
    public int GetDownloadSpeed(int playId, int type) {
        Play play = play(playId);
        if (play == null) {
            return 0;
        }
        long ms = Math.max(1, SystemClock.elapsedRealtime() - play.openedAt);
        return (int) (P2PProxyEngine.relayedBytes(playId) * 1000 / ms);
    }

    @Override
    public void deinit() {
        stopAllPlay();
    }

    /**
     * No charge info is kept here.
     */
    @Override
    public void clearChargeVideoInfo() {
    }

    @Override
    public synchronized void setUserData(Map<String, Object> configs) {
        for (Map.Entry<String, Object> entry : configs.entrySet()) {
            if (entry.getValue() != null) {
                userData.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public synchronized void setIsVip(boolean isVip) {
        userData.put("vip", isVip);
    }

    @Override
    public synchronized void setServerConfig(String config) {
        userData.put("server_config", config);
    }

    @Override
    public int getDWType() {
        return FactoryManager.JAVA_DW_LIB;
    }

    @Override
    public void setRemainTime(int fullDuration, int currentDuration) {
    }

    /**
     * The "ckey_version" of the user data, 0 without one.
     */
    @Override
    public synchronized int getCkeyVer() {
        return HttpProxyLog.parseInt(String.valueOf(userData.get("ckey_version")), 0);
    }

    /**
     * The engine's version, FactoryManager.DEFAULT_VERSION when it is missing.
     */
    @Override
    public String getCurrentVersion() {
        return ProxyInitializer.isP2pProxyExist() ? P2PProxyEngine.version() : FactoryManager.DEFAULT_VERSION;
    }

    @Override
    public synchronized void pushEvent(int event) {
        userData.put("last_event", event);
    }

    @Override
    public void appToBack() {
    }

    @Override
    public void appToFront() {
    }

    @Override
    public boolean isExistP2P() {
        return ProxyInitializer.isP2pProxyExist();
    }

    @Override
    public boolean isOfflineRecord(String vid, String format) {
        return false;
    }

    @Override
    public int getRecordDuration(String vid, String format) {
        return 0;
    }

    @Override
    public synchronized void setUpc(String upc) {
        userData.put("upc", upc);
    }

    @Override
    public synchronized void setModuleUpdateP2PVersion(String version) {
        userData.put("p2p_version", version);
    }

    @Override
    public void setPlayingState(int playId, int playingState) {
        setPlayInfo(playId, "playing_state", Integer.toString(playingState));
    }

    @Override
    public synchronized void setUpdateModleServerConfig(String config) {
        userData.put("update_module_config", config);
    }

    /**
     * A key set with setPlayInfo or a field of the play's vinfo, else the manager's setting of that
     * name (user data, cookie, openid, vip, server_config, ...); "" when there is none.
     */
    @Override
    public synchronized String getPlayInfo(int playId, String key) {
        Play play = plays.get(playId);
        Object value = play == null ? null : play.info.get(key);
        if (value == null) {
            value = userData.get(key);
        }
        return value == null ? "" : value.toString();
    }

    @Override
    public String getPlayErrorCodeStr(int playId) {
        Play play = play(playId);
        return play == null ? "" : play.errorStr;
    }

    @Override
    public synchronized int getAppCurrentSpeed() {
        int speed = 0;
        for (Integer id : plays.keySet()) {
            speed += GetDownloadSpeed(id, 0);
        }
        return speed;
    }

    /**
     * The play's duration (s) from its vinfo.
     */
    @Override
    public long getCurrentDuration(int playId) {
        return HttpProxyLog.parseLong(getPlayInfo(playId, "duration"), 0);
    }

    /**
     * No numbered properties are kept.
     */
    @Override
    public int getPlayPropertyInfo(int playId, int key) {
        return 0;
    }

    @Override
    public synchronized void setPlayInfo(int playId, String key, String value) {
        Play play = plays.get(playId);
        if (play != null) {
            play.info.put(key, value);
        }
    }

    @Override
    public boolean isCanDonwloadAndPlay(String vid, String format) {
        return false;
    }

    @Override
    public synchronized void stopAllPlay() {
        List<Integer> ids = new ArrayList<Integer>(plays.keySet());
        for (Integer id : ids) {
            stopPlay(id);
        }
    }

    @Override
    public String getSubTitlePath(int playId, String format) {
        return "";
    }
}
