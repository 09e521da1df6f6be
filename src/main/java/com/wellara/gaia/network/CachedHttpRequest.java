/*
 * Sends one HTTP request built from a parameter entity and fills a caller-supplied response object
 * with the result, optionally combined with a cached copy. execute stores the per-call state, then
 * runs a pipeline that parses the parameters into a RequestInfo, hands it to chainCache, which
 * combines network and cache streams according to cacheMode, and maps each raw HttpResult into the
 * response through mapResponse. buildRequest chooses a GET with URL parameters or a POST with a
 * typed body according to engineType, which executeLegacy and executeLegacyAlt set before
 * delegating. Successful network results may be written back to CacheStore, and any error along
 * the way becomes a failed response rather than an error signal. The fields hold state for a
 * single call, so create hands out a new instance for each request.
 */
package com.wellara.gaia.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.base.utils.guava.Joiner;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.network.builder.RequestInfo;
import com.quavatro.ingkee.network.builder.RequestInfoBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.cache.CacheStore;
import com.quavatro.ingkee.network.http.ErrorReturnFunc;
import com.quavatro.ingkee.network.http.HttpResult;
import com.quavatro.ingkee.network.http.ProgressListener;
import com.quavatro.ingkee.network.http.RequestBodies;
import com.quavatro.ingkee.network.http.RequestListener;
import com.quavatro.ingkee.network.http.ResultCodec;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;
import com.quavatro.ingkee.network.upload.UploadBodyWrapper;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发送请求并且输出错误信息
 */
public final class CachedHttpRequest {

    private final String tag;
    private final byte ENGINE_DEFAULT;
    private final byte ENGINE_FIRST;
    private final byte ENGINE_SECOND;
    private Context context;
    /**
     * Cache strategy for the current call, copied from execute; chainCache picks the stream
     * combination from it, and any non-zero value also lets mapResponse save fresh network
     * results.
     */
    private byte cacheMode;
    /**
     * Optional upload-progress listener for the current call; when set, buildRequest wraps the
     * POST body with it and the error handler reports failures to it.
     */
    private ProgressListener uploadListener;
    /**
     * Content of the most recent cache hit, written by loadCache; in cache mode 1 a network result
     * with the same non-empty content is dropped so the same data is not delivered twice.
     */
    private String lastResponse;

    /**
     * Selects the transport in buildRequest; as a byte field it starts at 0, the same value as
     * ENGINE_DEFAULT, until executeLegacyAlt changes it.
     */
    private byte engineType;

    /**
     * Engine identifiers are 0, 1 and 2; lastResponse starts empty so it matches no non-empty
     * network content.
     */
    private CachedHttpRequest(Context context) {
        tag = CachedHttpRequest.class.getSimpleName();
        ENGINE_DEFAULT = 0;
        ENGINE_FIRST = 1;
        ENGINE_SECOND = 2;
        lastResponse = "";
        this.context = context;
    }


    /**
     * Returns a fresh instance on every call, so the per-call fields above are not shared between
     * requests created here.
     */
    public static synchronized CachedHttpRequest create(Context context) {
        return new CachedHttpRequest(context);
    }

    /**
     * 使用旧的网络框架
     */
    @Deprecated
    public <T extends BaseResponse> Observable<T> executeLegacy(IParamEntity param,
                                                                     T response,
                                                                     RequestListener<T> l,
                                                                     byte cacheMode) {
        // Must be set before execute, since buildRequest reads engineType when the pipeline runs;
        // this value selects the GET path with parameters in the URL.
        engineType = ENGINE_DEFAULT;
        return execute(param, response, l, null, cacheMode);
    }

    /**
     * 使用替代的网络框架
     */
    @Deprecated
    public <T extends BaseResponse> Observable<T> executeLegacyAlt(IParamEntity param,
                                                                        T response,
                                                                        RequestListener<T> l,
                                                                        byte cacheMode) {
        // Selects the POST path in buildRequest, where parameters go into a body chosen by the
        // request type.
        engineType = ENGINE_FIRST;
        return execute(param, response, l, null, cacheMode);
    }

    /**
     * 上游错误会导致停止
     * <br/>
     * 发送请求并且输出错误信息
     */
    public <T extends BaseResponse> Observable<T> execute(IParamEntity param,
                                                               final T response,
                                                               RequestListener<T> l,
                                                               ProgressListener uploadListener,
                                                               byte cacheMode) {
        // Stored on the instance because chainCache, mapResponse, buildRequest and the error
        // handler read them later on the computation thread instead of receiving them as
        // arguments.
        this.cacheMode = cacheMode;
        this.uploadListener = uploadListener;

        // Runs at call time, before anyone subscribes, so the response carries its parameters even
        // if the pipeline ends in an error.
        response.setParam(param);

        // Nothing below runs until the returned Observable is subscribed; parameter parsing then
        // happens on the computation scheduler.
        return Observable.just(param)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, RequestInfo>() {
                    @Override
                    public RequestInfo call(IParamEntity param) {
                        RequestInfo builder = RequestInfoBuilder.build(param);
                        return builder;
                    }
                })
                .filter(new Func1<RequestInfo, Boolean>() {
                    // A RequestInfo that failed to parse is dropped, so the Observable completes
                    // without emitting any response and no request is sent.
                    @Override
                    public Boolean call(RequestInfo builder) {
                        return builder.isParseSuccess();
                    }
                })
                .flatMap(new Func1<RequestInfo, Observable<T>>() {
                    @Override
                    public Observable<T> call(RequestInfo request) {
                        // Every emission downstream is the same response object passed in, mutated
                        // in place for each cache or network result.
                        return chainCache(request, response);
                    }
                })
                .onErrorReturn(new ErrorReturnFunc<T>() {
                    // Any error from parsing, sending, the cache or a failed mode-2 lookup becomes
                    // a normal emission, so subscribers see a response with success false and code
                    // -1 instead of onError.
                    @Override
                    public T handleError(Throwable throwable) {
                        response.errorMessage = throwable.getMessage();
                        response.setCode(-1);
                        // Error info has the form class::message, with a null message written as
                        // NULL; for example an IOException without a message gives
                        // java.io.IOException::NULL.
                        response.setErrorInfo(Joiner.on("::").useForNull("NULL")
                                .join(throwable.getClass().getName(), throwable.getMessage()));
                        response.setSuccess(false);

                        if (CachedHttpRequest.this.uploadListener != null) {
                            CachedHttpRequest.this.uploadListener.onFailure(null, throwable);
                        }
                        return response;
                    }
                });
    }

    /**
     * 缓存模式：
     * 1.缓存和网络结果都返回，网络结果与缓存相同时忽略；
     * 2.先请求网络，不成功时使用缓存；
     * 3.缓存未过期时使用缓存，否则使用网络结果；
     * 其它：只请求网络
     * <br/>
     */
    private <T extends BaseResponse> Observable<T> chainCache(RequestInfo request,
                                                                   T response) {

        final Observable<T> cacheObservable;

        // Mode 1: cache and network are merged, so both a cache hit and the network result can be
        // delivered, in the order they arrive.
        if (1 == cacheMode) {
            Observable<HttpResult> fromWeb = buildRequest(request)
                    .filter(new Func1<HttpResult, Boolean>() {
                        @Override
                        public Boolean call(HttpResult fetched) {
                            // Keeps a network result when its content is empty or differs from the
                            // last cached content; if the cache emitted "A" first, a network "A"
                            // is dropped while a network "B" is delivered as a second emission.
                            return StringUtil.isEmpty((CharSequence) fetched.content)
                                    || !lastResponse.equals(fetched.content);
                        }
                    });

            cacheObservable = Observable
                    .merge(loadCache(request), fromWeb)
                    .compose(mapResponse(response, request));

        } else if (2 == cacheMode) {
            // Mode 2: the network is tried first and the cache is only subscribed when the network
            // result fails the test below.
            cacheObservable = Observable
                    .concat(buildRequest(request), loadCache(request))
                    .compose(mapResponse(response, request))
                    .first(new Func1<T, Boolean>() {
                        // Accepts the first successful network result or any cache hit; if the
                        // network fails and there is no cache entry, first signals an error that
                        // the handler in execute turns into a failed response.
                        @Override
                        public Boolean call(T aRemote) {
                            return aRemote.isSuccess() || aRemote.isFromCache();
                        }
                    });
        } else if (3 == cacheMode) {
            // Mode 3: the cache is tried first and the network is only subscribed when the cached
            // result fails the age-and-content test.
            cacheObservable = Observable
                    .concat(loadCache(request), buildRequest(request))
                    .takeFirst(new Func1<HttpResult, Boolean>() {
                        @Override
                        public Boolean call(HttpResult fetched) {
                            // Age in milliseconds since the result's timestamp; with a 60000 ms
                            // cache timeout, an entry written 30000 ms ago gives diff 30000,
                            // passes the test, and the network is never called.
                            long diff = System.currentTimeMillis() - fetched.timestamp;
                            boolean expired = diff < request.getCacheTimeout();
                            // The same test applies to the network result; if neither result
                            // passes, the stream completes without emitting.
                            return !StringUtil.isEmpty((CharSequence) fetched.content) && expired;
                        }
                    })
                    .compose(mapResponse(response, request));

        } else {
            // Any other mode, including 0, only uses the network.
            cacheObservable = buildRequest(request)
                    .compose(mapResponse(response, request));
        }

        return cacheObservable;
    }


    /**
     * Builds the step that copies each HttpResult into the caller's response object and saves
     * successful network content to the cache.
     */
    private <T extends BaseResponse> Observable.Transformer<HttpResult, T> mapResponse(final T response,
                                                                                   final RequestInfo request) {
        return new Observable.Transformer<HttpResult, T>() {

            @Override
            public Observable<T> call(Observable<HttpResult> observable) {
                return observable.map(new Func1<HttpResult, T>() {
                    @Override
                    public T call(HttpResult fetched) {
                        // No copy is made; the same response instance is updated and returned for
                        // every result, so a reference a subscriber already holds changes too.
                        final T aRemote = response;

                        // A failed result only updates success and errorMessage; code, content and
                        // fromCache keep their previous values.
                        if (!fetched.successful) {
                            aRemote.success = false;
                            aRemote.errorMessage = fetched.errorMessage;
                        } else {
                            aRemote.setCode(fetched.code);
                            aRemote.setContent(fetched.content);

                            aRemote.setFromCache(fetched.fromCache);
                            aRemote.setCode(fetched.code);
                        }

                        //如果是缓存数据就不去管
                        if (!fetched.fromCache && aRemote.isSuccess()) {
                            // Only fresh network results that report success are cached, and only
                            // when cacheMode is non-zero, so an unlisted mode such as 5 still
                            // saves even though it reads nothing from the cache.
                            if (cacheMode != 0) {
                                saveCache(aRemote, request, fetched.content);
                            }
                        }
                        return aRemote;
                    }
                });
            }
        };
    }

    private Observable<HttpResult> buildRequest(RequestInfo request) {
        // The default engine puts all parameters, common and request-specific, into the URL and
        // sends through RequestSender.get.
        if (engineType == ENGINE_DEFAULT) {//老的框架
            return RequestSender.get(request.urlEncryption(UrlBuilder.getInstance().build(request.getUrl(),
                    request.getCommonParams(), request.getParams())
            ), request.getHeaderMap(), request.isReTry(), request.getPriority())
                    .observeOn(Schedulers.computation());
        } else {
            // The request type picks the body encoding; type 7 sends a body that writes no bytes
            // and declares no media type.
            RequestBody body = null;

            if (1 == request.getReqType()) {
                body = RequestBodies.forReqType1(request.getParams());
            } else if (request.getReqType() == 0) {
                body = RequestBodies.forReqType0(request.getParams());
            } else if (2 == request.getReqType()) {
                body = RequestBodies.forReqType2(request.getParams());
            } else if (3 == request.getReqType()) {
                body = RequestBodies.forReqType3(request.getParams());
            } else if (4 == request.getReqType()) {
                body = RequestBodies.forReqType4(request.getParams());
            } else if (6 == request.getReqType()) {
                body = RequestBodies.forReqType6(request.getParams());
            } else if (5 == request.getReqType()) {
                body = RequestBodies.forReqType5(request.getParams());
            } else if (7 == request.getReqType()) {
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {
                    }
                };
            }

            //对Body进行包装，以显示上传进度
            if (uploadListener != null) {
                // Wrapping happens after the body is chosen, so progress is reported for whichever
                // encoding was picked.
                body = UploadBodyWrapper.wrap(body, uploadListener);
            }

            if (ENGINE_FIRST == engineType) {
                Logger.log("call: body" + body.toString());
                // Only the common parameters go into the URL here, since the request parameters
                // travel in the body.
                return RequestSender.post(request.urlEncryption(UrlBuilder.getInstance().build(request.getUrl(),
                        request.getCommonParams())
                ), body, request.getHeaderMap(), request.isReTry(), request.getPriority())
                        .observeOn(Schedulers.computation());
            } else if (ENGINE_SECOND == engineType) {
                Log.d(tag, "call: body" + body.toString());
                return RequestSender.postSecondary(request.urlEncryption(UrlBuilder.getInstance().build(request.getUrl(),
                        request.getCommonParams())
                ), body, request.getHeaderMap(), request.isReTry(), request.getPriority())
                        .observeOn(Schedulers.computation());
            } else {
                // Any other engine value ends here; thrown inside flatMap, it reaches the error
                // handler in execute and becomes a failed response.
                throw new IllegalArgumentException("不能识别的请求类型");
            }
        }
    }

    /**
     * Stores the raw response body under the request's cache key, encoded by ResultCodec.
     */
    private <T extends BaseResponse> void saveCache(T aRemote,
                                         RequestInfo request,
                                         String body) {
        // Empty bodies are skipped, and a failure while encoding or storing is only logged, so it
        // does not fail the request itself.
        if (!TextUtils.isEmpty(body)) {
            try {
                if (aRemote.isSuccess()) {
                    CacheStore.put(request.getCacheKey(), ResultCodec.encode(body));
                }
            } catch (Exception ee) {
                Log.e(tag, "saveCache: " + ee.getMessage());
            }
        }
    }

    /**
     * Reads the cache lazily on subscription and emits at most one result, marked as coming from
     * the cache.
     */
    private Observable<HttpResult> loadCache(final RequestInfo request) {
        return Observable.fromCallable(new Callable<HttpResult>() {
            @Override
            public HttpResult call() throws Exception {
                String cacheKey = request.getCacheKey();
                return readCache(cacheKey);
            }
        }).filter(new Func1<HttpResult, Boolean>() {
            @Override
            public Boolean call(HttpResult cached) {
                // A missing or empty entry yields an empty stream, which lets concat move on to
                // the network in mode 3 or end the chain in mode 2.
                return cached != null && !TextUtils.isEmpty(cached.content);
            }
        }).doOnNext(new Action1<HttpResult>() {
            @Override
            public void call(HttpResult cached) {
                // Records the cached content for the mode-1 duplicate filter.
                lastResponse = cached.content;
            }
        });
    }

    private HttpResult readCache(String key) {
        String content = CacheStore.get(key);
        HttpResult result = ResultCodec.decode(content);
        // The flag lets mapResponse skip re-saving this result and lets mode 2 accept it even when
        // it does not report success.
        result.fromCache = true;
        return result;
    }

}
