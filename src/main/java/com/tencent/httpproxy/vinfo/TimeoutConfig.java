package com.tencent.httpproxy.vinfo;

/**
 * Timeouts of the proxy's HTTP requests.
 */
public class TimeoutConfig {

    private static TimeoutConfig instance;
    private int baseTimeout = 5000;

    public static synchronized TimeoutConfig getInstance() {
        if (instance == null) {
            instance = new TimeoutConfig();
        }
        return instance;
    }

    /**
     * ms, scaled by each request's timeout scale
     */
    public int getBaseTimeout() {
        return baseTimeout;
    }
}
