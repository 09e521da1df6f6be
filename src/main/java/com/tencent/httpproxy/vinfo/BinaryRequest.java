package com.tencent.httpproxy.vinfo;

import com.tencent.qqlive.mediaplayer.http.Request;
import com.tencent.qqlive.mediaplayer.http.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is binary: the bytes reach the listener unchanged as an ISO-8859-1
 * string (one char per byte).
 */
public class BinaryRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public BinaryRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(byte[] body) {
        return new String(body, StandardCharsets.ISO_8859_1);
    }

    @Override
    protected void deliver(String response) {
        listener.onResponse(response);
    }
}
