package com.wellara.gaia.video_tiny.time;

public class TimeFormatter {

    public static String formatDuration(long duration) {
        long mm = duration / 60000;  //分钟
        long ss = Math.round((duration % 60000) / 1000.0f);  //秒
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
