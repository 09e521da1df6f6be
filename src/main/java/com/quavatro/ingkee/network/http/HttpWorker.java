package com.quavatro.ingkee.network.http;

import android.content.Context;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.wellara.gaia.network.CachedHttpRequest;

import rx.Observable;

/**
 * Request facade over the app's CachedHttpRequest: request and send POST the params in the body,
 * fetch GETs with the params in the URL. cacheMode as in CachedHttpRequest (0 = no cache).
 */
public class HttpWorker {

    private final Context context;

    private HttpWorker(Context context) {
        this.context = context;
    }

    public static HttpWorker getInstace(Context context) {
        return new HttpWorker(context);
    }

    public <T extends BaseResponse> Observable<T> request(IParamEntity param, T response,
                                                          RequestListener<T> l, byte cacheMode) {
        return CachedHttpRequest.create(context).executeLegacyAlt(param, response, l, cacheMode);
    }

    public <T extends BaseResponse> Observable<T> send(IParamEntity param, T response,
                                                       RequestListener<T> l, byte cacheMode) {
        return CachedHttpRequest.create(context).executeLegacyAlt(param, response, l, cacheMode);
    }

    public <T extends BaseResponse> Observable<T> fetch(IParamEntity param, T response,
                                                        RequestListener<T> l, byte cacheMode) {
        return CachedHttpRequest.create(context).executeLegacy(param, response, l, cacheMode);
    }
}
