package com.quavatro.ingkee.network.http;

import com.google.gson.Gson;
import com.quavatro.ingkee.network.builder.UrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The POST body for each request type, built from the request's params. Types 2 and 6 send the
 * params' "bytes" entry (a ParamByteEntity's payload).
 */
public class RequestBodies {

    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType GZIP = MediaType.parse("application/gzip");

    /**
     * application/x-www-form-urlencoded.
     */
    public static RequestBody forReqType0(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), UrlBuilder.valueText(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * The params as a JSON object.
     */
    public static RequestBody forReqType1(Map<String, Object> params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    /**
     * The raw bytes.
     */
    public static RequestBody forReqType2(Map<String, Object> params) {
        return RequestBody.create(OCTET_STREAM, bytes(params));
    }

    /**
     * The params' JSON, gzip-compressed.
     */
    public static RequestBody forReqType3(Map<String, Object> params) {
        return RequestBody.create(GZIP, gzip(GSON.toJson(params).getBytes(UTF_8)));
    }

    /**
     * multipart/form-data: files and byte arrays as file parts, other values as text parts.
     */
    public static RequestBody forReqType4(Map<String, Object> params) {
        if (Collections.frequency(params.values(), null) == params.size()) {
            return forReqType0(params);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            } else if (value instanceof byte[]) {
                builder.addFormDataPart(entry.getKey(), entry.getKey(), RequestBody.create(OCTET_STREAM, (byte[]) value));
            } else if (value != null) {
                builder.addFormDataPart(entry.getKey(), UrlBuilder.valueText(value));
            }
        }
        return builder.build();
    }

    /**
     * The params' JSON as text/plain.
     */
    public static RequestBody forReqType5(Map<String, Object> params) {
        return RequestBody.create(TEXT, GSON.toJson(params));
    }

    /**
     * The raw bytes, gzip-compressed.
     */
    public static RequestBody forReqType6(Map<String, Object> params) {
        return RequestBody.create(GZIP, gzip(bytes(params)));
    }

    private static byte[] bytes(Map<String, Object> params) {
        Object bytes = params.get("bytes");
        return bytes instanceof byte[] ? (byte[]) bytes : new byte[0];
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(out);
            gzipOut.write(data);
            gzipOut.close();
        } catch (IOException e) {
            // Writing to memory does not fail.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
