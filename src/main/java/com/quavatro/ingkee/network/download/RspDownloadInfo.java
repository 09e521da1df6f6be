package com.quavatro.ingkee.network.download;

/**
 * Outcome of a download.
 */
public class RspDownloadInfo {

    private final boolean success;

    private final String filePath;

    RspDownloadInfo(boolean success, String filePath) {
        this.success = success;
        this.filePath = filePath;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * @return the downloaded file, null when the download failed
     */
    public String getFilePath() {
        return filePath;
    }
}
