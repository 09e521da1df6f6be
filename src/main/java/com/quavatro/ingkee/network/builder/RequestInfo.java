package com.quavatro.ingkee.network.builder;

import com.google.gson.Gson;
import com.quavatro.ingkee.base.utils.hash.HashUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as RequestInfoBuilder read it from a param object: the resolved URL, the params
 * and the body type. A request that could not be read has parseSuccess false and nothing else.
 */
public class RequestInfo {

    /**
     * How long a cached response counts as fresh (cache mode 3).
     */
    private static final long CACHE_TIMEOUT_MS = 5 * 60 * 1000L;

    private static final Gson GSON = new Gson();

    private final boolean parseSuccess;
    private final String url;
    private final Map<String, String> commonParams;
    private final Map<String, Object> params;
    private final int reqType;

    RequestInfo(boolean parseSuccess, String url, Map<String, String> commonParams, Map<String, Object> params, int reqType) {
        this.parseSuccess = parseSuccess;
        this.url = url;
        this.commonParams = commonParams != null ? commonParams : Collections.<String, String>emptyMap();
        this.params = params != null ? params : new LinkedHashMap<String, Object>();
        this.reqType = reqType;
    }

    static RequestInfo failed() {
        return new RequestInfo(false, null, null, null, 0);
    }

    public boolean isParseSuccess() {
        return parseSuccess;
    }

    public long getCacheTimeout() {
        return CACHE_TIMEOUT_MS;
    }

    /**
     * No URL encryption is applied.
     */
    public String urlEncryption(String url) {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaderMap() {
        return Collections.emptyMap();
    }

    public boolean isReTry() {
        return false;
    }

    public int getPriority() {
        return 0;
    }

    /**
     * 0 form, 2 raw bytes (see RequestBodies).
     */
    public int getReqType() {
        return reqType;
    }

    /**
     * MD5 of the URL, the body type and the params as JSON.
     */
    public String getCacheKey() {
        return HashUtils.hash(url + "#" + reqType + "#" + GSON.toJson(params));
    }
}
