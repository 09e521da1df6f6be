package com.tencent.qqlive.ona.protocol.jce;

/**
 * The video part of a getvinfo request; referer carries the definition asked for.
 */
public class TVK_VideoInfo {

    public String pagePath = "";
    public String vid = "";
    public String previd = "";
    public String referer = "";
    public String linkVid = "";
    public int defnsrc;
    public int formatId;
}
