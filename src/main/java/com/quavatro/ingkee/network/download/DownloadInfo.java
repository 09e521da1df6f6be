package com.quavatro.ingkee.network.download;

/**
 * State of one download, updated while it runs.
 */
public class DownloadInfo {

    public static final int STATUS_DOWNLOADING = 2;

    public static final int STATUS_FINISHED = 3;

    public static final int STATUS_FAILED = 4;

    private final String filePath;

    volatile int status = STATUS_DOWNLOADING;

    volatile float progress;

    DownloadInfo(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return the part downloaded, 0..1; stays 0 until the end when the length is not known
     */
    public float getProgress() {
        return progress;
    }

    /**
     * @return one of the STATUS_ constants
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return where the file is once the download has finished
     */
    public String getFilePath() {
        return filePath;
    }
}
