package com.quavatro.ingkee.network.upload;

/**
 * One file upload as its listener sees it: the address and how much of the file is sent.
 */
public class UploadTask {

    private final String url;

    volatile float progress;

    UploadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the part of the file sent so far, 0..1
     */
    public float getProgress() {
        return progress;
    }
}
