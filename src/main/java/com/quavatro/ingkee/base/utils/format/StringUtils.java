package com.quavatro.ingkee.base.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {

    /**
     * Formats a duration in millis, e.g. (75000, "mm:ss") gives "01:15". UTC is used so the time
     * zone offset does not shift the result.
     */
    public static String formatTime(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
