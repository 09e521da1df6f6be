package com.wellara.gaia.network;

import com.quavatro.ingkee.network.http.HttpResult;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Runs HTTP calls on OkHttp. Each Observable makes its call when subscribed (on the io scheduler)
 * and emits one HttpResult; a transport failure (e.g. the server is unreachable) is an
 * unsuccessful result carrying the exception's text, so that cache mode 2 of CachedHttpRequest
 * falls back to the cache. With retry the call is tried once more after such a failure. The
 * priority is not used.
 */
public final class RequestSender {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private RequestSender() {
    }

    public static Observable<HttpResult> get(String url, Map<String, String> headers,
                                             boolean retry, int priority) {
        return call("GET", url, null, headers, retry);
    }

    public static Observable<HttpResult> post(String url, RequestBody body, Map<String, String> headers,
                                              boolean retry, int priority) {
        return call("POST", url, body, headers, retry);
    }

    /**
     * The second engine: sends the same POST.
     */
    public static Observable<HttpResult> postSecondary(String url, RequestBody body, Map<String, String> headers,
                                                       boolean retry, int priority) {
        return call("POST", url, body, headers, retry);
    }

    private static Observable<HttpResult> call(final String method, final String url, final RequestBody body,
                                               final Map<String, String> headers, final boolean retry) {
        return Observable.fromCallable(new Callable<HttpResult>() {
            @Override
            public HttpResult call() throws Exception {
                Request.Builder builder = new Request.Builder().url(url).method(method, body);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getKey() != null && header.getValue() != null) {
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                }
                return execute(builder.build(), retry);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static HttpResult execute(Request request, boolean retry) {
        HttpResult result = new HttpResult();
        result.timestamp = System.currentTimeMillis();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            result.code = response.code();
            result.content = responseBody != null ? responseBody.string() : "";
            result.successful = response.isSuccessful();
            result.errorMessage = response.isSuccessful() ? null : response.message();
        } catch (IOException e) {
            if (retry) {
                return execute(request, false);
            }
            result.errorMessage = e.toString();
        }
        return result;
    }
}
