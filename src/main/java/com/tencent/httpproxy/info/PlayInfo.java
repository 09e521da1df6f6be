/*
 * Flattens a TVK_GetInfoResponse into plain fields and a list of per-segment URL records, then
 * renders them as a JSON-style string in toString. The constructor copies scalar values from the
 * response's nested members, takes format details from the d entries whose b equals 1, and sums
 * duration and file size over every e node. It then builds one Segment, with its StreamUrl list,
 * for each e node. toString walks the segments and, through urlsToJson, each segment's URLs,
 * joining formatted text. It relies only on the fields set at construction.
 */
package com.tencent.httpproxy.info;

import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;
import com.tencent.qqlive.ona.protocol.jce.TVK_URLNode;

import java.util.ArrayList;
import java.util.List;

public class PlayInfo {

    /**
     * These defaults stay in place when the response is null: isSuccess false, profile -1, other
     * numbers 0 and strings empty.
     */
    boolean isSuccess = false;
    int errorCode = 0, extendErrorCode = 0, type = 0, dlType = 0, formatId = 0, bitRate = 0, ct = 0, ch = 0, duration = 0, drm = 0, encId = 0, fp2p = 0, profile = -1;
    long tm = 0, fileSize = 0, serverTime = 0, headTime = 0, tailTime = 0;
    String fileKey = "", fileName = "", format = "", linkVid = "", token = "", tstId = "", vid = "", ip = "";
    List<Segment> segments = new ArrayList<Segment>();

    public PlayInfo(TVK_GetInfoResponse response) {
        if (response != null) {
            errorCode = response.b.a;
            extendErrorCode = response.b.b;
            // If several d entries have b equal to 1, each later one overwrites the earlier
            // values, so the last match wins. If none match, formatId, type, bitRate, drm, format
            // and profile keep their defaults.
            for (int i = 0; i < response.d.size(); i++) {
                if (response.d.get(i).b == 1) {
                    formatId = response.d.get(i).c;
                    type = response.d.get(i).m;
                    bitRate = response.d.get(i).a.b;
                    drm = response.d.get(i).i;
                    format = response.d.get(i).d;
                    profile = response.d.get(i).n;
                }
            }
            dlType = response.c.q;
            ct = response.c.v;
            ch = response.c.m;
            // Duration and file size are totals over all e nodes. For example, two nodes with b of
            // 30 and 45 give a duration of 75.
            for (int i = 0; i < response.e.size(); i++) {
                duration += response.e.get(i).b;
                fileSize += response.e.get(i).a;
            }
            encId = response.c.f;
            fp2p = response.c.u;
            tm = response.b.d;
            // A zero from response.b.d falls back to the current time in whole seconds, for
            // example 12,345,678 ms gives 12,345. serverTime below keeps the raw value, so in that
            // case it stays 0.
            if (tm == 0) {
                tm = System.currentTimeMillis() / 1000;
            }
            serverTime = response.b.d;
            headTime = response.c.o;
            tailTime = response.c.p;
            fileKey = response.c.g;
            linkVid = response.c.b;
            token = response.c.h;
            // tstId is the decimal text of response.b.l, for example 42 becomes "42".
            tstId = Long.toString(response.b.l);
            vid = response.c.a;
            ip = response.b.f;

            // Success depends only on the same value already stored in errorCode being zero.
            if (response.b.a == 0) {
                isSuccess = true;
            }

            // A second pass over the same e nodes, in order, so segment i corresponds to node i.
            for (int i = 0; i < response.e.size(); i++) {
                TVK_URLNode node = response.e.get(i);
                List<StreamUrl> urls = new ArrayList<StreamUrl>();
                for (int j = 0; j < node.e.size(); j++) {
                    urls.add(new StreamUrl(node.e.get(j).a, node.e.get(j).b, node.e.get(j).c));
                }
                // Argument order follows the Segment constructor: node.d becomes keyId, node.c
                // becomes md5, node.b narrowed to int becomes duration and node.a becomes
                // fileSize.
                segments.add(new Segment(node.d, node.c, (int)node.b, node.a, urls));
            }
        }
    }

    /**
     * If formatting throws, the catch only prints the trace, so the method returns the empty
     * string it started with.
     */
    @Override
    public String toString() {
        String ret = "";
        try {
            String segmentsJson;
            if (segments.isEmpty()) {
                segmentsJson = "[]";
            } else {
                segmentsJson = "[";
                for (int i = 0; i < segments.size(); i++) {
                    Segment seg = segments.get(i);
                    if (seg != null) {
                        // Only the last element omits the trailing comma, so two segments give
                        // "[{...},{...}]".
                        if (i == segments.size() - 1) {
                            segmentsJson += String.format("{\"duration\":%d, \"fileSize\":%d, \"urls\":%s, \"keyId\":\"%s\", \"md5\":\"%s\"}",
                                            seg.duration, seg.fileSize, urlsToJson(seg.urls), seg.keyId, seg.md5);
                        } else {
                            segmentsJson += String.format("{\"duration\":%d, \"fileSize\":%d, \"urls\":%s, \"keyId\":\"%s\", \"md5\":\"%s\"},",
                                            seg.duration, seg.fileSize, urlsToJson(seg.urls), seg.keyId, seg.md5);
                        }
                    }
                }
                segmentsJson += "]";
            }
            // isSuccess is written as 1 or 0, profile is formatted with %s inside quotes so -1
            // appears as "-1", and the segment list goes under the key urlNodes.
            ret = String.format("{\"isSuccess\":%d, \"errorCode\":%d, \"extendErrorCode\":%d, \"type\":%d, \"dlType\":%d, \"formatId\":%d, \"bitRate\":%d, \"ct\":%d, \"ch\":%d, \"duration\":%d, \"drm\":%d, "
                            + "\"tm\":%d, \"fileSize\":%d, \"serverTime\":%d, \"headTime\":%d, \"tailTime\":%d," + "\"vid\":\"%s\", \"fileKey\":\"%s\", \"ip\":\"%s\", \"fp2p\":%d, " + " \"fileName\":\"%s\", \"format\":\"%s\", \"profile\":\"%s\", " + "\"linkVid\":\"%s\", \"token\":\"%s\", \"tstId\":\"%s\", \"encId\":%d, \"urlNodes\":%s}", isSuccess ? 1 : 0,
                            errorCode, extendErrorCode, type, dlType, formatId, bitRate, ct, ch, duration, drm, tm, fileSize, serverTime, headTime, tailTime, vid, fileKey, ip, fp2p, fileName, format, profile, linkVid, token, tstId,
                            encId, segmentsJson);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * A non-empty list gives, for example, "[{...},{...}]" for two URLs, with a comma only between
     * elements. An empty list returns "[]".
     */
    private String urlsToJson(List<StreamUrl> urls) {
        if (urls.isEmpty()) {
            return "[]";
        }

        String ret = "[";
        for (int i = 0; i < urls.size(); i++) {
            StreamUrl url = urls.get(i);
            if (i == urls.size() - 1) {
                // videoType is written as a bare number under vt, while url and m3u8 are placed
                // between quotes as given.
                ret += String.format("{\"url\":\"%s\", \"vt\":%d, \"m3u8\":\"%s\"}", url.url, url.videoType, url.m3u8Url);
            } else {
                ret += String.format("{\"url\":\"%s\", \"vt\":%d, \"m3u8\":\"%s\"},", url.url, url.videoType, url.m3u8Url);
            }
        }
        ret += "]";

        return ret;
    }

    /**
     * One playable URL entry, built from the a, b and c members of an element of a node's e list,
     * in that order.
     */
    private class StreamUrl {
        String url = "";
        int videoType = 0;
        String m3u8Url = "";

        public StreamUrl(String s, int v, String m) {
            url = s;
            videoType = v;
            m3u8Url = m;
        }
    }

    /**
     * One entry per e node. The constructor's parameter order (keyId, md5, duration, size, urls)
     * differs from the field order.
     */
    private class Segment {
        int duration;
        long fileSize;
        List<StreamUrl> urls;
        String keyId;
        String md5;

        public Segment(String id, String md5_str, int duration_in, long fileSize_in, List<StreamUrl> urls_in) {
            duration = duration_in;
            fileSize = fileSize_in;
            urls = urls_in;
            keyId = id;
            md5 = md5_str;
        }
    }
}
