package com.tencent.qqlive.mediaplayer.http;

import com.tencent.httpproxy.vinfo.RetryPolicy;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request for a RequestQueue: method 0 is GET, 1 is POST (its params form the body). A
 * subclass turns the answer's bytes into its result and hands that to its listener.
 */
public abstract class Request<T> {

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new RetryPolicy(2500, 1);
    private Object tag;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The form parameters; none by default.
     */
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Extra request headers; none by default.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected abstract T parse(byte[] body);

    protected abstract void deliver(T response);

    void deliverError(Exception error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
