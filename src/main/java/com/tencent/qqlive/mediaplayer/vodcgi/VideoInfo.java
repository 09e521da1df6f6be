package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_FormatItem;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's info as the download proxy hands it to a play (its vinfo JSON: format, duration,
 * fileSize, type, urlNodes with their duration, fileSize and urls), with the formats of the
 * server's answer when there is one: the definitions, the sections (one per URL node) and the
 * first URL of each, and the raw info in the video-info CGI's JSON form
 * ({"s":"o","fl":{"fi":[{name,sl,br,id}]},"vl":{"vi":[{vid,td,fs}]}}).
 */
public class VideoInfo extends TVK_NetVideoInfo {

    /**
     * One file of the video: its size (bytes) and length (s).
     */
    public static class Section {

        private final long size;
        private final double duration;

        Section(long size, double duration) {
            this.size = size;
            this.duration = duration;
        }

        public long getSize() {
            return size;
        }

        public double getDuration() {
            return duration;
        }
    }

    private final List<Section> sections = new ArrayList<Section>();
    private final String[] urls;
    private final boolean hevc;
    private final String rawInfo;

    /**
     * response: the server's answer the vinfo was made from, or null.
     */
    public VideoInfo(String vinfo, TVK_GetInfoResponse response) throws JSONException {
        JSONObject json = new JSONObject(vinfo);
        DefnInfo current = new DefnInfo();
        current.setmDefn(json.getString("format"));
        current.setmDefnName(json.getString("format"));
        setCurDefinition(current);
        setDuration(json.optInt("duration"));
        setFileSize(json.optLong("fileSize"));
        // the format type HEVC has, as the engine's codec id 3
        hevc = json.optInt("type") == 3;

        JSONArray nodes = json.getJSONArray("urlNodes");
        urls = new String[nodes.length()];
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            sections.add(new Section(node.optLong("fileSize"), node.optDouble("duration")));
            urls[i] = node.getJSONArray("urls").getJSONObject(0).getString("url");
        }

        JSONArray fi = new JSONArray();
        if (response == null) {
            addDefinition(current);
            fi.put(new JSONObject().put("name", current.getmDefn()).put("sl", 1).put("br", json.optInt("bitRate"))
                    .put("id", json.optInt("formatId")));
        } else {
            for (TVK_FormatItem format : response.d) {
                DefnInfo definition = format.b == 1 ? current : new DefnInfo();
                definition.setmDefn(format.d);
                definition.setmDefnName(format.d);
                addDefinition(definition);
                fi.put(new JSONObject().put("name", format.d).put("sl", format.b).put("br", format.a.b)
                        .put("id", format.c));
            }
        }
        JSONObject vi = new JSONObject().put("vid", json.optString("vid")).put("td", json.optDouble("duration"))
                .put("fs", json.optLong("fileSize"));
        rawInfo = new JSONObject().put("s", "o").put("fl", new JSONObject().put("fi", fi))
                .put("vl", new JSONObject().put("vi", new JSONArray().put(vi))).toString();
    }

    public List<Section> getSections() {
        return sections;
    }

    public String[] getUrls() {
        return urls;
    }

    public boolean isHevc() {
        return hevc;
    }

    public String getRawInfo() {
        return rawInfo;
    }

    /**
     * The first URL of the first section, "" without one.
     */
    public String getPlayUrl() {
        return urls.length == 0 ? "" : urls[0];
    }
}
