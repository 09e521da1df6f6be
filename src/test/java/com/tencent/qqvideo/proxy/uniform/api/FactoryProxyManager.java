package com.tencent.qqvideo.proxy.uniform.api;

import android.content.Context;

import com.tencent.httpproxy.P2PProxyEngine;
import com.tencent.qqlive.mediaplayer.api.TVK_IDownloadMgr;
import com.tencent.qqlive.mediaplayer.cache.PlayManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The uniform cache proxy's entry under the name VideoProxyFactory looks up, for the tests. The
 * proxy is a library of mobile QQ that the app doesn't carry: absent (null) until a test installs
 * one. RELAY is one over the p2p engine stand-in: a task's URLs are served by the engine's relay
 * (engine tasks 900000 + handle * 100 + section); nothing is kept on disk.
 */
public class FactoryProxyManager {

    public static PlayManager installed;

    public static PlayManager getPlayManager() {
        return installed;
    }

    public static final PlayManager RELAY = new PlayManager() {
        private int nextHandle = 1;
        private final Map<Integer, Long> sizes = new HashMap<>();

        private int task(int handle, int index) {
            return 900000 + handle * 100 + index;
        }

        public int initCache(Context context, int serviceType, String dir) {
            try {
                P2PProxyEngine.start();
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        public void setCacheListener(int serviceType, TVK_IDownloadMgr.ICallBackListener listener) { }
        public boolean isCached(int serviceType, String fileName, int flag) { return false; }
        public long getCachedSize(int serviceType, String fileName, int flag) { return 0; }

        public int addTask(int serviceType, String url, int flag, String fileName, long size, int duration) {
            int handle = addTaskByFile(serviceType, flag, fileName, true, 0);
            setTaskUrl(handle, 1, url, size, duration);
            return handle;
        }

        public String getPlayUrl(int handle) { return getSectionUrl(handle, 1); }
        public long getCurrentBytes(int handle) { return P2PProxyEngine.relayedBytes(task(handle, 1)); }
        public long getTotalBytes(int handle) { return sizes.containsKey(handle) ? sizes.get(handle) : 0; }

        public int addTaskWithVid(int serviceType, String cdnUrls, String vid, long size, int duration, String dir, int flag) {
            return addTask(serviceType, cdnUrls, flag, vid, size, duration);
        }

        public void setPriority(int serviceType, int handle, int priority) { }
        public int addTaskByFile(int serviceType, int flag, String fileName, boolean playing, int extra) { return nextHandle++; }

        public void setTaskUrl(int handle, int index, String url, long size, int duration) {
            P2PProxyEngine.addTask(task(handle, index), url.split(";"));
            sizes.put(handle, size);
        }

        public void stopTask(int serviceType, int handle) {
            for (int index = 1; index < 100; index++) {
                P2PProxyEngine.removeTask(task(handle, index));
            }
        }

        public void closeCache(int serviceType) { }
        public String getSectionUrl(int handle, int index) { return P2PProxyEngine.playUrl(task(handle, index)); }
        public void setState(int state) { }
    };
}
