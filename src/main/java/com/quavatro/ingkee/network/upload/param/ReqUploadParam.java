package com.quavatro.ingkee.network.upload.param;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * What to upload and where: the file is sent as the whole body of one request.
 */
public class ReqUploadParam {

    public final String url;

    public final File file;

    /**
     * HTTP method; null means PUT.
     */
    public String method;

    private Map<String, String> headers = Collections.emptyMap();

    public ReqUploadParam(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /**
     * Sets the request headers; the map is kept, not copied.
     */
    public ReqUploadParam headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
