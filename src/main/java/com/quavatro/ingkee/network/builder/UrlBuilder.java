package com.quavatro.ingkee.network.builder;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Appends params to a URL as an encoded query string.
 */
public class UrlBuilder {

    private static final UrlBuilder INSTANCE = new UrlBuilder();
    private static final Gson GSON = new Gson();

    private UrlBuilder() {
    }

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * The URL with the common params and the params in its query (GET).
     */
    public String build(String url, Map<String, String> commonParams, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                append(sb, entry.getKey(), entry.getValue());
            }
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                append(sb, entry.getKey(), entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * The URL with only the common params in its query (the params go in the body).
     */
    public String build(String url, Map<String, String> commonParams) {
        return build(url, commonParams, null);
    }

    /**
     * A param value as text: strings, numbers and booleans as they print, anything else as JSON.
     */
    public static String valueText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return value.toString();
        }
        return GSON.toJson(value);
    }

    private static void append(StringBuilder sb, String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        sb.append(sb.indexOf("?") < 0 ? '?' : '&');
        sb.append(encode(key)).append('=').append(encode(valueText(value)));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
