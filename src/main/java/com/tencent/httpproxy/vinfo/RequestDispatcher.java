/*
 * Queues HTTP requests on one shared Volley request queue, which is built lazily from the download
 * proxy's context. A single instance reads a base timeout once, at construction. Each add call
 * wraps the URL in a string or binary request, uses the caller's params and headers when given,
 * sets a retry policy whose timeout depends on the current network state and a caller scale, tags
 * the request and enqueues it. Callers reach the instance through getInstance before adding
 * requests.
 */
package com.tencent.httpproxy.vinfo;

import com.tencent.httpproxy.ProxyInitializer;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.qqlive.mediaplayer.http.ParamsProvider;
import com.tencent.qqlive.mediaplayer.http.RequestQueue;
import com.tencent.qqlive.mediaplayer.http.Response;
import com.tencent.qqlive.mediaplayer.http.toolbox.StringRequest;
import com.tencent.qqlive.mediaplayer.http.toolbox.Volley;

import java.util.Map;

public class RequestDispatcher {
    /**
     * Static and created on first use in getHttpClient, so every request from this class shares
     * one queue.
     */
    private static RequestQueue httpClient;
    private static RequestDispatcher instance;
    private int timeoutMs = 0;
    private int slowTimeoutMs = 0;
    /**
     * Zero, so the retry policy built for each request allows no retries.
     */
    private int maxRetries = 0;

    private RequestDispatcher() {
        // The base timeout is read only here, so later changes to the timeout config do not reach
        // requests built by this instance.
        this.timeoutMs = TimeoutConfig.getInstance().getBaseTimeout();
        // slower networks get two extra seconds
        this.slowTimeoutMs = this.timeoutMs + 2000;
        this.maxRetries = 0;
    }

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null)
            instance = new RequestDispatcher();
        return instance;
    }

    /**
     * Synchronized so that two first callers cannot create two queues; DownloadProxy must already
     * hold a context when this first runs.
     */
    public synchronized RequestQueue getHttpClient() {
        if (httpClient == null) {
            httpClient = Volley.newRequestQueue(DownloadProxy.getContext());
        }
        return httpClient;
    }

    /**
     * The timeout is this instance's normal or slow timeout multiplied by timeoutScale. With a
     * base of 5000 ms and a scale of 2, that is 10000 ms on a normal network and 14000 ms
     * otherwise.
     */
    public void addStringRequest(final int timeoutScale, final String tag, final String url,
                                 final ParamsProvider headerProvider, final Map<String, String> headers,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        // Method code 1 is passed to the request; the anonymous subclass lets the caller's
        // provider and header map replace the defaults.
        StringRequest request = new StringRequest(1, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                // A null provider falls back to the base request's params, and a null map falls
                // back to its headers.
                if (headerProvider != null) {
                    return headerProvider.getParams();
                }

                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                if (headers != null) {
                    return headers;
                }

                return super.getHeaders();
            }
        };
        // The network state is checked when each request is enqueued, not when the dispatcher is
        // created.
        if (ProxyInitializer.isNormalNetwork()) {
            request.setRetryPolicy(new RetryPolicy(this.timeoutMs * timeoutScale, this.maxRetries));
        } else {
            request.setRetryPolicy(new RetryPolicy(this.slowTimeoutMs * timeoutScale, this.maxRetries));
        }
        // Requests added with the same tag carry that same string on the queue.
        request.setTag(tag);
        this.getHttpClient().add(request);
    }

    public void addBinaryRequest(final int timeoutScale, final String tag, final String url,
                                 final ParamsProvider headerProvider, final Map<String, String> headers,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {

        // Mirrors addStringRequest but builds a BinaryRequest, which delivers to the same String
        // listener type.
        BinaryRequest request = new BinaryRequest(1, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                if (headerProvider != null) {
                    return headerProvider.getParams();
                }

                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                if (headers != null) {
                    return headers;
                }

                return super.getHeaders();
            }
        };
        if (ProxyInitializer.isNormalNetwork()) {
            request.setRetryPolicy(new RetryPolicy(this.timeoutMs * timeoutScale, this.maxRetries));
        } else {
            request.setRetryPolicy(new RetryPolicy(this.slowTimeoutMs * timeoutScale, this.maxRetries));
        }
        request.setTag(tag);
        this.getHttpClient().add(request);
    }

}
