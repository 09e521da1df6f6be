package com.tencent.qqlive.mediaplayer.live;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.util.List;

/**
 * A live program's info: the stream's URL, the raw info and the definitions.
 */
public class LiveProgInfo {

    private final VideoInfo info;

    LiveProgInfo(VideoInfo info) {
        this.info = info;
    }

    public String getPlayUrl() {
        return info.getPlayUrl();
    }

    public String getRawInfo() {
        return info.getRawInfo();
    }

    public List<TVK_NetVideoInfo.DefnInfo> getDefinitionList() {
        return info.getDefinitionList();
    }
}
