package com.quavatro.ingkee.network.http;

/**
 * Per-request listener handed along with a request (may be null).
 */
public interface RequestListener<T> {
}
