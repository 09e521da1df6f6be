/*
 * Uploads a batch of TrackData for the tracking library. The list is serialized to one string,
 * gzip-compressed, and placed as the raw byte body of a request whose config comes from the
 * GAIA_LOG_UPLOAD annotation with TrackUrlBuilder. The result reaches the caller only through the
 * two callbacks: onSuccess when the response reports success, and onFailure for a failed response
 * or a transport error. If compression yields no bytes, the method returns without running either
 * callback.
 */
package com.wellara.gaia.track;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.wellara.gaia.network.BaseModel;
import com.wellara.gaia.network.builder.TrackUrlBuilder;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.HttpService;
import com.quavatro.ingkee.network.http.param.ParamByteEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.TrackDataSerializer;
import com.quavatro.inke.base.track.TrackUploader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import rx.functions.Action1;

class TrackDataUploader implements TrackUploader {

    /**
     * The request settings live only in this annotation; the class adds nothing to the inherited
     * bytes field.
     */
    @RequestConfig(urlKey = "GAIA_LOG_UPLOAD", builder = TrackUrlBuilder.class)
    private static class TrackDataUploadParams extends ParamByteEntity {
    }

    @Override
    public void upload(@NonNull @Size(min = 1) List<TrackData> list, @NonNull final Runnable onSuccess, @NonNull final Runnable onFailure) {
        String dataStr = TrackDataSerializer.serialize(list);
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] dataGzip = gzip(dataStr.getBytes());
        if (dataGzip == null || dataGzip.length == 0) {
            return;
        }

        TrackDataUploadParams params = new TrackDataUploadParams();
        params.bytes = dataGzip;
        HttpService.getInstance(GlobalContext.getContext())
                .send(params, new HttpResponse<BaseModel>(BaseModel.class), null, (byte) 0)
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> httpResponse) {
                        // isSuccess() alone picks the callback, so exactly one of onSuccess or
                        // onFailure runs per completed response.
                        if (httpResponse.isSuccess()) {
                            onSuccess.run();
                        } else {
                            onFailure.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport error is printed and runs onFailure.
                        throwable.printStackTrace();
                        onFailure.run();
                    }
                });
    }

    /**
     * Compresses src into a new array. On an IOException the stack trace is printed and whatever
     * bytes reached the buffer are returned, which can be an empty array that upload then treats
     * as nothing to send.
     */
    private static byte[] gzip(byte[] src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(src);
            gzipOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipOut != null) {
                try {
                    // close() finishes the gzip stream and writes its trailer, so it must run
                    // before toByteArray below reads the buffer.
                    gzipOut.close();
                } catch (IOException ex) {
                }
            }
        }
        return out.toByteArray();
    }
}
