package com.tencent.qqlive.ona.protocol.jce;

/**
 * One format (definition) of a getvinfo answer's video.
 */
public class TVK_FormatItem {

    /** its bitrate */
    public TVK_Bitrate a = new TVK_Bitrate();
    /** 1 for the format the answer is for */
    public int b;
    /** format id */
    public int c;
    /** name, e.g. "shd" */
    public String d = "";
    /** drm */
    public int i;
    /** type */
    public int m;
    /** profile */
    public int n;
}
