package com.tencent.qqlive.ona.protocol.jce;

public class TVK_URLItem {

    /** url */
    public String a = "";
    /** vt (CDN id) */
    public int b;
    /** m3u8 url */
    public String c = "";
}
