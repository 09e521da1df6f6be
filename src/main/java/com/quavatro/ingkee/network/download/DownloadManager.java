package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Downloads files over HTTP into a folder.
 */
public final class DownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Latest download of each url. A HashMap because callers may look up a null url.
     */
    private static final Map<String, DownloadInfo> DOWNLOADS =
            Collections.synchronizedMap(new HashMap<String, DownloadInfo>());

    private DownloadManager() {
    }

    /**
     * Nothing happens until the returned Observable is subscribed; the download then runs on the
     * subscribing thread and the Observable emits one {@link RspDownloadInfo}: successful with the
     * file path, or unsuccessful after a non-2xx answer or an I/O failure (the listener hears
     * {@link DownloadListener#onError} then). The file is written next to its target under a
     * ".tmp" name and renamed when complete.
     */
    public static Observable<RspDownloadInfo> startDownload(final DownloadListener listener,
                                                            final ReqDonwloadParam param) {
        return Observable.fromCallable(new Callable<RspDownloadInfo>() {
            @Override
            public RspDownloadInfo call() {
                return download(listener, param);
            }
        });
    }

    /**
     * @return the latest download of the url, null when it was never started
     */
    public static DownloadInfo getDownloadInfo(String url) {
        return DOWNLOADS.get(url);
    }

    private static RspDownloadInfo download(DownloadListener listener, ReqDonwloadParam param) {
        Request request = new Request.Builder().url(param.url).build();
        String fileName = param.fileName;
        if (fileName == null) {
            List<String> segments = HttpUrl.get(param.url).pathSegments();
            fileName = segments.get(segments.size() - 1);
        }
        File folder = new File(param.folder);
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");

        DownloadInfo info = new DownloadInfo(target.getAbsolutePath());
        DOWNLOADS.put(param.url, info);
        listener.onStart(UUID.randomUUID().toString());
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed: HTTP " + response.code() + " " + param.url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            folder.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long received = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    received += count;
                    if (total > 0) {
                        info.progress = (float) received / total;
                    }
                    listener.onProgress(info);
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
        } catch (IOException e) {
            temp.delete();
            info.status = DownloadInfo.STATUS_FAILED;
            listener.onError(info, param.url, e);
            return new RspDownloadInfo(false, null);
        }
        info.progress = 1f;
        info.status = DownloadInfo.STATUS_FINISHED;
        listener.onFinish(info);
        return new RspDownloadInfo(true, target.getAbsolutePath());
    }
}
