package com.tencent.httpproxy.vinfo;

/**
 * The vinfo server's clock as last heard (an 85/-3 answer carries it): its time in seconds, when
 * that arrived (SystemClock.elapsedRealtime ms) and the random it sent, which the next requests
 * sign with.
 */
public class VinfoTiming {

    public static long curTime;
    public static long receivedAt;
    public static String rand;
}
