/*
 * Requests upload addresses for a set of files from the server. The JSON array of file
 * descriptions is turned into typed entries and sent through the app's request helper to the URL
 * that the annotation resolves. The response body is kept as a raw string, which callers parse
 * themselves.
 */
package com.wellara.gaia.recorder.manager;

import com.wellara.gaia.network.RequestHelper;
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder;
import com.wellara.gaia.recorder.util.ReqUploadTokenParamEntity;
import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.ResponseListener;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class UploadUrlManager {
    /**
     * 请求String.class类型的[只是为了token做为参数回掉回去]
     */
    public static Observable<HttpResponse<String>> requestUploadTokens(JSONArray array, ResponseListener<HttpResponse<String>> callBack) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        // Round-trips the array through its JSON text to get a typed list for the request body.
        param.resource = JsonUtils.parseList(array.toString(), ReqUploadTokenParamEntity.class);
        // UploadTokenCallback is the response type, so the body reaches the caller as a plain
        // string.
        return RequestHelper.requestBeanWithListener(param, new UploadTokenCallback(String.class), callBack, (byte) 0);
    }

    @RequestConfig(urlKey = "GAIA_UPLOAD_TOKEN", builder = GaiaDefaultURLBuilder.class)
    private static class ReqUploadTokenParam extends ParamEntity {
        List<ReqUploadTokenParamEntity> resource;
    }

    private static class UploadTokenCallback extends HttpResponse<String> {
        UploadTokenCallback(Class<String> aClass) {
            super(aClass);
        }

        @Override
        public boolean parse(String s, JSONObject jsonObject) {
            // Stores the whole body text as data and ignores the JSON object; only a null body
            // counts as a parse failure.
            this.data = s;
            return s != null;
        }

        public String getToken() {
            return (String) this.data;
        }

        @Override
        public String getResult() {
            // Returns the raw body, which LogUploader checks for emptiness and hands to
            // UploadUtils.parseAddressList.
            return getToken();
        }
    }
}
