/*
 * Carries the inputs for one video info request as a read-only object made by its nested Builder;
 * VinfoRequester.requestVinfo turns these values into request fields. The URL is required; other
 * fields are optional and are null or 0 when not set.
 */
package com.tencent.httpproxy.vinfo;

import java.util.Map;

/**
 * The fields are not final, but nothing outside the constructor assigns them, so values stay as
 * built.
 */
public class RequestParams {
    private Options options;
    private String url;
    private String userAgent;
    private String token;
    private String cacheKey;
    private String videoId;
    private int retryCount;
    private String format;
    private int offset;
    private int length;
    private Map<String, String> headers;
    private String referer;
    private String name;
    private int bitrate;

    /**
     * Copies the builder's values at call time; the header map is shared by reference, not copied.
     */
    public RequestParams(Builder builder) {
        this.url = builder.url;
        this.name = builder.name;
        this.offset = builder.offset;
        this.length = builder.length;
        this.bitrate = builder.bitrate;
        this.headers = builder.headers;
        this.options = builder.options;
        this.userAgent = builder.userAgent;
        this.token = builder.token;
        this.cacheKey = builder.cacheKey;
        this.videoId = builder.videoId;
        this.retryCount = builder.retryCount;
        this.format = builder.format;
        this.referer = builder.referer;
    }

    /**
     * requestVinfo sends this as the video id and, when no vid is passed, also uses it as the key
     * input.
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * requestVinfo uses this value to choose its mode, stream and transfer flags: 1, 4 and 5 clear
     * the mode flag, and 1 also clears the transfer flag.
     */
    public int getOffset() {
        return this.offset;
    }

    public int getLength() {
        return this.length;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    /**
     * requestVinfo reads formatId and linkVid from this map without a null check, so the map must
     * be set before a params object is passed there.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * requestVinfo parses this as '&'-separated key=value pairs for operator data when the network
     * type is not 1.
     */
    public String getReferer() {
        return this.referer;
    }

    /**
     * requestVinfo places this value in the video info's referer field.
     */
    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * buildQuery sends this as the stdfrom query parameter.
     */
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

    public int getRetryCount() {
        return this.retryCount;
    }

    public static class Options {
        public Options() {
        }
    }

    public static class Builder {
        private final String url;
        private Options options;
        private String name;
        private Map<String, String> headers;
        private String referer;
        private String userAgent;
        private String token;
        private String cacheKey;
        private String videoId;
        private String format;
        private int retryCount;
        private int bitrate;
        private int offset;
        private int length;

        /**
         * The URL is the one required input and is fixed when the builder is created.
         */
        public Builder(String url) {
            this.url = url;
        }

        public RequestParams.Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public RequestParams.Builder setLength(int length) {
            this.length = length;
            return this;
        }

        public RequestParams.Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public RequestParams.Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestParams.Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public RequestParams.Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public RequestParams.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public RequestParams.Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public RequestParams.Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public RequestParams.Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestParams.Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * Each call returns a separate object reflecting the builder's values at that moment.
         */
        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
