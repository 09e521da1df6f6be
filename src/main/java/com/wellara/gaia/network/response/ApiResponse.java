package com.wellara.gaia.network.response;

import com.quavatro.ingkee.network.http.response.HttpResponse;

import org.json.JSONObject;

/**
 * Response to a gaia API call. The body is the server envelope (dm_error, error_msg,
 * error_toast) with the model's fields, read into data as a whole. Success means HTTP ok, the
 * body parsed and dm_error 0.
 */
public class ApiResponse<T> extends HttpResponse<T> {

    /**
     * The envelope's dm_error.
     */
    public int errorCode;
    /**
     * The envelope's error_toast.
     */
    public String errorToastMessage;
    /**
     * The body text.
     */
    public String rawBody;
    /**
     * The envelope's error_msg (errmsg and errorMessage hold it too).
     */
    public String message;
    public String errmsg;
    public T resultEntity;

    public ApiResponse(Class<T> dataClass) {
        super(dataClass);
    }

    @Override
    public boolean parse(String body, JSONObject json) {
        rawBody = body;
        if (json != null) {
            errorCode = json.optInt("dm_error", 0);
            errorToastMessage = stringOf(json, "error_toast");
            message = stringOf(json, "error_msg");
            errmsg = message;
            errorMessage = message;
        }
        boolean parsed = super.parse(body, json);
        resultEntity = data;
        return parsed;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    private static String stringOf(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}
