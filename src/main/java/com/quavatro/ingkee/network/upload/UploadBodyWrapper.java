package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body so that writing it reports the bytes written to a {@link ProgressListener}.
 */
public final class UploadBodyWrapper {

    private UploadBodyWrapper() {
    }

    public static RequestBody wrap(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                // Each write starts counting from zero: OkHttp may write a body again on retry.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total);
                    }
                });
                body.writeTo(counting);
                // Only flush: closing would close the sink OkHttp handed in.
                counting.flush();
            }
        };
    }
}
