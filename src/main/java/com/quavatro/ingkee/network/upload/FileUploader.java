package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.ProgressListener;
import com.quavatro.ingkee.network.http.response.HttpResult;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Uploads a file as the raw body of one HTTP request.
 */
public final class FileUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private FileUploader() {
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; the request then runs on the
     * subscribing thread. A 2xx answer calls {@link UploadListener#onFinish} and emits the result;
     * any other answer or an I/O failure calls {@link UploadListener#onError} and ends the
     * Observable with that exception.
     */
    public static Observable<HttpResult> upload(final UploadListener listener, final ReqUploadParam param) {
        return Observable.fromCallable(new Callable<HttpResult>() {
            @Override
            public HttpResult call() throws Exception {
                final UploadTask task = new UploadTask(param.url);
                RequestBody body = UploadBodyWrapper.wrap(RequestBody.create(OCTET_STREAM, param.file),
                        new ProgressListener() {
                            @Override
                            public void onProgress(long written, long total) {
                                task.progress = (float) written / total;
                                listener.onProgress(task);
                            }

                            @Override
                            public void onFailure(Request request, Throwable t) {
                                // Failures reach the listener through onError below.
                            }
                        });
                Request.Builder builder = new Request.Builder()
                        .url(param.url)
                        .method(param.method == null ? "PUT" : param.method, body);
                for (Map.Entry<String, String> header : param.getHeaders().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                try (Response response = CLIENT.newCall(builder.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("upload failed: HTTP " + response.code() + " " + param.url);
                    }
                } catch (IOException e) {
                    listener.onError(task, param.url, e);
                    throw e;
                }
                HttpResult result = new HttpResult(new HttpResult.Request(param.url));
                listener.onFinish(result);
                return result;
            }
        });
    }
}
