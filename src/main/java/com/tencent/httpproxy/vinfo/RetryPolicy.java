package com.tencent.httpproxy.vinfo;

/**
 * How long one attempt of a request may take and how often it is tried again.
 */
public class RetryPolicy {

    private final int timeoutMs;
    private final int maxRetries;

    public RetryPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
