package com.quavatro.ingkee.network.http;

import android.content.Context;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.wellara.gaia.network.CachedHttpRequest;

import rx.Observable;

/**
 * Request facade over the app's CachedHttpRequest: send POSTs the request body.
 */
public class HttpService {

    private final Context context;

    private HttpService(Context context) {
        this.context = context;
    }

    public static HttpService getInstance(Context context) {
        return new HttpService(context);
    }

    public <T extends BaseResponse> Observable<T> send(IParamEntity param, T response,
                                                       RequestListener<T> l, byte cacheMode) {
        return CachedHttpRequest.create(context).executeLegacyAlt(param, response, l, cacheMode);
    }
}
