/*
 * Turns a duration in milliseconds into an mm:ss string, padding each field below 10 with a zero.
 * Minutes are not capped, so 6,000,000 ms gives "100:00".
 */
package com.wellara.gaia.video_tiny.time;

public class TimeFormatter {

    public static String formatDuration(long duration) {
        long ss = Math.round(duration / 1000.0);  //秒, rounded before the minutes are taken
        long mm = ss / 60;  //分钟
        ss %= 60;
        //十位数补0
        String formatTime = "";
        if (mm < 10) {
            formatTime += "0";
        }
        formatTime += mm + ":";
        if (ss < 10) {
            formatTime += "0";
        }
        formatTime += ss;
        return formatTime;
    }

}
