/*
 * Keeps parsed video info responses in memory under two independent indexes. One is a string key
 * with a size cap and time-based purging; the other is an integer play id with neither. A single
 * shared instance is reached through getInstance, and every public method synchronizes on it.
 */
package com.tencent.httpproxy.vinfo;

import android.text.TextUtils;

import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VinfoCache {
    private static VinfoCache instance;
    private Map<String, TVK_GetInfoResponse> vinfoByKey = new HashMap<>();
    private Map<Integer, TVK_GetInfoResponse> vinfoByPlayId = new HashMap<>();

    public static synchronized VinfoCache getInstance() {
        if (instance == null) {
            instance = new VinfoCache();
        }
        return instance;
    }

    private VinfoCache() {
    }

    /**
     * Purges stale entries first, so a response past its limit is never returned; a missing or
     * purged key gives null.
     */
    public synchronized TVK_GetInfoResponse getVinfo(String key) {
        removeExpired();
        if (this.vinfoByKey.containsKey(key)) {
            HttpProxyLog.log("VinfoCacheManger", 0, 4, "downloadProxy", "jdoe_test getVinfo key:" + key);
            return vinfoByKey.get(key);
        } else {
            return null;
        }
    }

    public synchronized void putVinfo(String key, TVK_GetInfoResponse xml) {
        // A null or empty key is ignored without notice, while a null response is stored like any
        // other value.
        if (key != null && !TextUtils.isEmpty(key)) {
            // once the cache holds more than 20 entries, evict one before adding
            if (this.vinfoByKey.size() > 20) {

                // The evicted entry is the first in HashMap iteration order, not the oldest. The
                // loop breaks right after removing, so the iterator is not used after the map
                // changed. At 21 entries, one is removed and the new one added, so the map holds
                // at most 21.
                Iterator<Map.Entry<String, TVK_GetInfoResponse>> iterator = this.vinfoByKey.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, TVK_GetInfoResponse> entry = iterator.next();
                    if (entry != null && entry.getKey() != null) {
                        this.vinfoByKey.remove(entry.getKey());
                        break;
                    }
                }
            }

            HttpProxyLog.log("VinfoCacheManger", 0, 4, "downloadProxy", "jdoe_test setVinfo key:" + key);
            vinfoByKey.put(key, xml);
        }
    }

    // drops empty entries and those older than 90% of their validity
    private synchronized void removeExpired() {
        // Removes through the iterator so entries can be dropped mid-iteration. An entry goes when
        // b.d and b.c are both positive and the milliseconds since b.d*1000 exceed b.c*1000*0.9;
        // with b.c = 100 that means more than 90000 ms. If either value is at or below zero, the
        // entry is kept.
        Iterator<String> keys = this.vinfoByKey.keySet().iterator();

        while (true) {
            String key;
            TVK_GetInfoResponse item;
            do {
                do {
                    if (!keys.hasNext()) {
                        return;
                    }

                    key = keys.next();
                    item = vinfoByKey.get(key);
                    if (item == null) {
                        keys.remove();
                    }
                } while (item == null);

            } while (item.b.d <= 0L ||
                    item.b.c <= 0 ||
                    System.currentTimeMillis() - item.b.d * 1000L <= item.b.c * 1000 * 0.9D);

            keys.remove();
        }

    }

    /**
     * Entries here are never purged or capped; each stays until removeById is called with its play
     * id.
     */
    public synchronized void putVinfoById(int playId, TVK_GetInfoResponse response) {
        if (response != null) {
            this.vinfoByPlayId.put(playId, response);
        }
    }

    /**
     * Does not call removeExpired, so an entry is returned however old it is.
     */
    public synchronized TVK_GetInfoResponse getVinfoById(int playId) {
        if (this.vinfoByPlayId.containsKey(playId)) {
            HttpProxyLog.log("VinfoCacheManger", 0, 4, "downloadProxy", "jdoe_test getVinfo playId:" + playId);
            return this.vinfoByPlayId.get(playId);
        } else {
            return null;
        }
    }

    public synchronized void removeById(int playId) {
        vinfoByPlayId.remove(playId);
    }
}
