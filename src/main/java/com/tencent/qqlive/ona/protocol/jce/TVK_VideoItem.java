package com.tencent.qqlive.ona.protocol.jce;

/**
 * The video of a getvinfo answer.
 */
public class TVK_VideoItem {

    /** vid */
    public String a = "";
    /** linked vid */
    public String b = "";
    /** encryption id */
    public int f;
    /** file key */
    public String g = "";
    /** token */
    public String h = "";
    /** charge */
    public int m;
    /** head (s) */
    public long o;
    /** tail (s) */
    public long p;
    /** download type */
    public int q;
    /** p2p flag */
    public int u;
    /** content type */
    public int v;
}
