package com.tencent.qqlive.mediaplayer.logic;

/**
 * Names of values for the log: kind 2 a video format, 4 a download type, 5 a video-info error.
 */
public class ValueFormatter {

    /**
     * The value's name, "<value>" for one without.
     */
    public String format(int kind, int value) {
        String name = null;
        if (kind == 2) {
            name = value == 1 ? "mp4" : value == 2 ? "mp4 clips" : null;
        } else if (kind == 4) {
            name = value == 1 ? "mp4" : value == 3 ? "hls" : null;
        } else if (kind == 5) {
            name = value == 10005 ? "no video info" : null;
        }
        return name == null ? "<" + value + ">" : name;
    }
}
