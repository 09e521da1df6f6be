package com.wellara.gaia.update.util;

import java.util.Locale;

/**
 * 下载通知的id，计数的显示文字
 */
public class UpdateFormatter {

    /**
     * One notification id per download file name.
     */
    public static int generateId(String fileName) {
        return fileName.hashCode();
    }

    /**
     * 计数：一万以下原样显示，以上以"万"为单位保留一位小数，如 12345 显示 1.2万
     */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
