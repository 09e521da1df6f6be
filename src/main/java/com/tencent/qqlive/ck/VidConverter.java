package com.tencent.qqlive.ck;

/**
 * Vids are case-insensitive; convert gives the form a ckey is signed for.
 */
public class VidConverter {

    public static String convert(String vid) {
        return vid.trim().toLowerCase();
    }
}
