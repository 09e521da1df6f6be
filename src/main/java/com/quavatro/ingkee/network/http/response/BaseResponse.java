package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every response object. The request chain fills one instance: the HTTP code, the body
 * (setContent parses it through parse), whether it came from the cache, and on failure the
 * error.
 */
public class BaseResponse {

    public boolean success;
    public String errorMessage;

    private int code;
    private String errorInfo;
    private String content;
    private boolean fromCache;
    private IParamEntity param;

    public void setParam(IParamEntity param) {
        this.param = param;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Stores the body and parses it: success is what parse returns, false when parse throws.
     */
    public void setContent(String content) {
        this.content = content;
        try {
            success = parse(content, jsonObjectOf(content));
        } catch (Exception e) {
            success = false;
            errorMessage = e.getMessage();
        }
    }

    /**
     * Reads the body; json is the body as a JSONObject when it is one, else null. Returns whether
     * the response is a success.
     */
    public boolean parse(String body, JSONObject json) {
        return true;
    }

    private static JSONObject jsonObjectOf(String body) {
        if (body == null || !body.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
