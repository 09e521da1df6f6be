package com.quavatro.ingkee.network.download.param;

/**
 * What to download and where to put it.
 */
public class ReqDonwloadParam {

    public final String url;

    /**
     * Folder the file goes into; created when missing.
     */
    public String folder;

    /**
     * Name of the file in {@link #folder}; null means the last path segment of the url.
     */
    public String fileName;

    public ReqDonwloadParam(String url) {
        this.url = url;
    }
}
