package com.quavatro.ingkee.network.http;

import okhttp3.Request;

/**
 * Hears how far a request body has been written, and that a request failed.
 */
public interface ProgressListener {

    /**
     * @param written bytes of the body written so far
     * @param total   length of the body, -1 when unknown
     */
    void onProgress(long written, long total);

    /**
     * @param request the failed request, or null when it is not at hand
     */
    void onFailure(Request request, Throwable t);
}
