package com.quavatro.ingkee.network.http.response;

/**
 * Result of a finished upload: names the request it answers.
 */
public class HttpResult {

    private final Request request;

    public HttpResult(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * The request a result belongs to.
     */
    public static class Request {

        public final String requestUrl;

        public Request(String requestUrl) {
            this.requestUrl = requestUrl;
        }
    }
}
