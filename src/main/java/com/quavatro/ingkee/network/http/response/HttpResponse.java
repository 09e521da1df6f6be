package com.quavatro.ingkee.network.http.response;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A response whose body is read into data: the body itself for String, else Gson into the given
 * class. Success also needs the server envelope's dm_error to be 0 when the body carries one.
 */
public class HttpResponse<T> extends BaseResponse {

    private static final Gson GSON = new Gson();

    private final Class<T> dataClass;

    public T data;
    public String msg;

    public HttpResponse(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public boolean parse(String body, JSONObject json) {
        if (dataClass == String.class) {
            data = dataClass.cast(body);
        } else {
            data = GSON.fromJson(body, dataClass);
        }
        msg = json != null && json.has("error_msg") && !json.isNull("error_msg")
                ? json.optString("error_msg") : null;
        boolean envelopeOk = json == null || !json.has("dm_error") || json.optInt("dm_error", -1) == 0;
        return data != null && envelopeOk;
    }

    public T getResult() {
        return data;
    }

    public T body() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
