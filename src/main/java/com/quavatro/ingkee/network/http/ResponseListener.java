package com.quavatro.ingkee.network.http;

/**
 * A RequestListener for a response.
 */
public interface ResponseListener<T> extends RequestListener<T> {
}
