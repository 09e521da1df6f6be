package com.tencent.qqlive.ona.protocol.jce;

public class TVK_Bitrate {

    /** kbps */
    public int b;
}
