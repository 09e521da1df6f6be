package com.quavatro.ingkee.network.http;

/**
 * One HTTP response (or cache entry) as the request chain sees it.
 */
public class HttpResult {

    public String content;
    public long timestamp;
    public boolean successful;
    public String errorMessage;
    public int code;
    public boolean fromCache;
}
