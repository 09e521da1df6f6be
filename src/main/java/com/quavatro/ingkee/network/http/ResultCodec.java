package com.quavatro.ingkee.network.http;

/**
 * Cache entry format: the time it was stored in ms, a newline, then the body.
 */
public class ResultCodec {

    public static String encode(String body) {
        return System.currentTimeMillis() + "\n" + body;
    }

    /**
     * The stored body as a successful result (code 200) with its timestamp; a null or malformed
     * entry gives an empty result (content null).
     */
    public static HttpResult decode(String stored) {
        HttpResult result = new HttpResult();
        if (stored == null) {
            return result;
        }
        int newline = stored.indexOf('\n');
        if (newline <= 0) {
            return result;
        }
        try {
            result.timestamp = Long.parseLong(stored.substring(0, newline));
        } catch (NumberFormatException e) {
            return result;
        }
        result.content = stored.substring(newline + 1);
        result.successful = true;
        result.code = 200;
        return result;
    }
}
