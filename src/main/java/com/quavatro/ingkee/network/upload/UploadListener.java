package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.HttpResult;

/**
 * Callbacks of {@link FileUploader#upload}, made on the thread that subscribed.
 */
public interface UploadListener {

    void onProgress(UploadTask task);

    void onFinish(HttpResult result);

    void onError(UploadTask task, String requestUrl, Exception e);
}
