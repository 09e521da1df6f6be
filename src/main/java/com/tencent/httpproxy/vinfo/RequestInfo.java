/*
 * Holds an immutable set of attributes for one video request, assembled through the nested
 * Builder. A caller creates a Builder with the URL, chains setters in any order and calls build.
 * The constructor then copies every builder field into final fields, and the getters expose them.
 * Fields left unset keep Java defaults: null for strings and maps, 0 for ints and false for
 * booleans.
 */
package com.tencent.httpproxy.vinfo;

import java.util.Map;

/**
 * No field can be reassigned after construction, but the header map is held by reference, so later
 * changes to that map by its owner stay visible through getHeaders.
 */
public class RequestInfo {
    private final Options options;
    private final String url;
    private final String userAgent;
    private final String token;
    private final String cacheKey;
    private final String videoId;
    private final String format;
    private final int retryCount;
    private final int offset;
    private final int timeout;
    private final int length;
    private final Map<String, String> headers;
    private final String referer;
    private final String pageId;
    private final int count;
    private final int type;
    private final String name;
    private final String definition;
    private final boolean enabled;
    private final int bitrate;
    private final String sign;
    private final String ckey;
    private final String platform;
    private final String appVersion;
    private final int playIndex;
    private final int priority;

    /**
     * Reads the builder's fields once, here, so changing the builder afterwards does not affect an
     * object already built.
     */
    public RequestInfo(RequestInfo.Builder builder) {
        this.url = builder.url;
        this.name = builder.name;
        this.timeout = builder.timeout;
        this.type = builder.type;
        this.enabled = builder.enabled;
        this.headers = builder.headers;
        this.options = builder.options;
        this.referer = builder.referer;
        this.userAgent = builder.userAgent;
        this.token = builder.token;
        this.cacheKey = builder.cacheKey;
        this.videoId = builder.videoId;
        this.format = builder.format;
        this.retryCount = builder.retryCount;
        this.definition = builder.definition;
        this.playIndex = builder.playIndex;
        this.pageId = builder.pageId;
        this.offset = builder.offset;
        this.length = builder.length;
        this.count = builder.count;
        this.bitrate = builder.bitrate;
        this.sign = builder.sign;
        this.ckey = builder.ckey;
        this.appVersion = builder.appVersion;
        this.platform = builder.platform;
        this.priority = builder.priority;
    }

    public String getUrl() {
        return this.url;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the very map given to setHeaders, or null when setHeaders was never called; callers
     * need to check for null before reading keys.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getReferer() {
        return this.referer;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getToken() {
        return this.token;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getFormat() {
        return this.format;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getPageId() {
        return this.pageId;
    }

    /**
     * Offset, length, count and bitrate are 0 when their setters were never called, so a 0 cannot
     * be told apart from an unset value.
     */
    public int getOffset() {
        return this.offset;
    }

    public int getLength() {
        return this.length;
    }

    public int getCount() {
        return this.count;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getSign() {
        return this.sign;
    }

    public String getCkey() {
        return this.ckey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getPlatform() {
        return this.platform;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Has no fields or methods, so any two instances carry the same information.
     */
    public static class Options {
        public Options() {
        }
    }

    /**
     * Mutable and not synchronized, so one thread should fill a builder before build is called.
     * Each setter stores its argument as is, with no check, and returns the same builder so calls
     * can be chained; calling a setter twice keeps the last value.
     */
    public static class Builder {
        /**
         * Final and assigned only in the constructor, so every object built from this builder gets
         * the URL it was created with.
         */
        private final String url;
        private String pageId;
        private Options options;
        private String name;
        private int timeout;
        private Map<String, String> headers;
        private int type;
        private boolean enabled;
        private String referer;
        private String userAgent;
        private String token;
        private String cacheKey;
        private String videoId;
        private String format;
        private int retryCount;
        private int offset;
        private int length;
        private int count;
        private int bitrate;
        private String definition;
        private int playIndex;
        private String sign;
        private String ckey;
        private String appVersion;
        private String platform;
        private int priority;

        public Builder(String url) {
            this.url = url;
        }

        public RequestInfo.Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the caller's map without copying, so each object built afterwards shares that
         * same map.
         */
        public RequestInfo.Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestInfo.Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public RequestInfo.Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public RequestInfo.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public RequestInfo.Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public RequestInfo.Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public RequestInfo.Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        public RequestInfo.Builder setDefinition(String definition) {
            this.definition = definition;
            return this;
        }

        public RequestInfo.Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public RequestInfo.Builder setLength(int length) {
            this.length = length;
            return this;
        }

        public RequestInfo.Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public RequestInfo.Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public RequestInfo.Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public RequestInfo.Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public RequestInfo.Builder setCkey(String ckey) {
            this.ckey = ckey;
            return this;
        }

        public RequestInfo.Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public RequestInfo.Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public RequestInfo.Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new RequestInfo with the builder's
         * current values, so setting a field between calls yields objects that differ only in that
         * field.
         */
        public RequestInfo build() {
            return new RequestInfo(this);
        }
    }
}
