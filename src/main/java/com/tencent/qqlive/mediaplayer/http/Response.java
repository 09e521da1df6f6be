package com.tencent.qqlive.mediaplayer.http;

/**
 * The listeners a request's outcome is delivered to, on the main thread.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }
}
