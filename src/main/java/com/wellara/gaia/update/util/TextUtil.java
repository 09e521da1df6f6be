package com.wellara.gaia.update.util;

/**
 * Text checks for the update and share code.
 */
public class TextUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
