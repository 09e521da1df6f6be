/*
 * Serializable record of one file to upload: its path, size, type, fingerprint fields and task id.
 * It also holds the upload address attached once the server answers, and a numeric state that the
 * uploader updates.
 */
package com.wellara.gaia.recorder.entity;

import com.wellara.gaia.recorder.model.UploadAddressModel;

import java.io.Serializable;

public class UploadFileEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String             type;
    public String             filePath;
    public long               length;
    public String             base64;
    public String             realMd5;
    public String             task;

    /**
     * LogUploader sets 0 before uploading, 2 when the upload finishes and 3 when it fails.
     */
    public int uploadState = 0;
    public int retryCount  = 0;

    public UploadAddressModel uploadAddressModel; // 解析之后返回的上传地址和Method和Header等信息

    @Override
    public String toString() {
        // Prints filePath under the cacheFilePath label and leaves out task, uploadState and
        // retryCount.
        return "UploadFileEntity{" +
                "cacheFilePath='" + filePath + '\'' +
                ", type='" + type + '\'' +
                ", base64='" + base64 + '\'' +
                ", md5='" + realMd5 + '\'' +
                ", length=" + length +
                ", uploadAddressModel=" + uploadAddressModel +
                '}';
    }
}
