package com.tencent.qqlive.ona.protocol.jce;

import java.util.ArrayList;
import java.util.List;

/**
 * One file (segment) of a getvinfo answer and the CDN URLs it is served from.
 */
public class TVK_URLNode {

    /** size (bytes) */
    public long a;
    /** duration (s) */
    public double b;
    /** md5 */
    public String c = "";
    /** key id */
    public String d = "";
    /** its URLs, best first */
    public List<TVK_URLItem> e = new ArrayList<TVK_URLItem>();
}
