/*
 * Static shortcuts that send a request through a new CachedHttpRequest bound to the application
 * context and return its Observable. The Model methods wrap the payload in ApiResponse and use the
 * default engine, which puts every parameter in the URL; the Bean methods accept any BaseResponse
 * subtype and use the alternate engine, which posts parameters in a body chosen by request type.
 * Each pair differs only in whether a RequestListener is passed along.
 */
package com.wellara.gaia.network;

import android.support.annotation.NonNull;

import com.wellara.gaia.network.response.ApiResponse;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.network.http.RequestListener;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;

import rx.Observable;

public class RequestHelper {

    public static <E> Observable<ApiResponse<E>> requestModel(@NonNull final IParamEntity param, @NonNull final ApiResponse<E> response, byte cacheMode) {
        return CachedHttpRequest.create(GlobalContext.getAppContext()).executeLegacy(param, response, null, cacheMode);
    }

    public static <E> Observable<ApiResponse<E>> requestModelWithListener(@NonNull final IParamEntity param, @NonNull final ApiResponse<E> response, RequestListener<ApiResponse<E>> l, byte cacheMode) {
        return CachedHttpRequest.create(GlobalContext.getAppContext()).executeLegacy(param, response, l, cacheMode);
    }

    public static <T extends BaseResponse> Observable<T> requestBean(@NonNull final IParamEntity param,
                                                          @NonNull final T response, byte cacheMode) {
        return CachedHttpRequest.create(GlobalContext.getAppContext()).executeLegacyAlt(param, response, null, cacheMode);
    }

    public static <T extends BaseResponse> Observable<T> requestBeanWithListener(@NonNull final IParamEntity param, @NonNull final T response, RequestListener<T> l, byte cacheMode) {
        return CachedHttpRequest.create(GlobalContext.getAppContext()).executeLegacyAlt(param, response, l, cacheMode);
    }
}
