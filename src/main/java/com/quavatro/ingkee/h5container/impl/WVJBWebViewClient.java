package com.quavatro.ingkee.h5container.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsApiContants;
import com.quavatro.ingkee.h5container.ui.InKeH5Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * JS bridge in the manner of WebViewJavascriptBridge, speaking the protocol of
 * InKeJsApiContants.
 *
 * <p>Page side: on onPageFinished, and whenever the page navigates to
 * {@code inkejs://__bridge_loaded__}, the client injects {@link #BRIDGE_JS}, which defines
 * {@code window.InkeJSAPI} with {@code registerHandler(name, fn)}, {@code callHandler(name, data,
 * callback)}, {@code send(data, callback)} and {@code init(defaultHandler)}; functions waiting in
 * {@code window.WVJBCallbacks} are then called with the bridge and the event
 * {@code InkeJSAPIReady} is dispatched. The page queues its outgoing messages and signals them by
 * pointing a hidden iframe at {@code inkejs://__inke_queue_message__}.
 *
 * <p>Page to native: {@link #shouldOverrideUrlLoading(WebView, String)} consumes every
 * {@code inkejs://} URL. For the queue signal it runs {@code InkeJSAPI._fetchQueue()} through
 * WebView.evaluateJavascript (API 19+), and the ValueCallback hands the returned JSON array to
 * {@link #flushMessageQueue(String)}. Each element is either a call
 * {@code {handlerName?, data?, callbackId?}}, given to the handler registered under handlerName
 * (or to the default handler when there is no name), or a reply
 * {@code {responseId, responseData}}, given to the native callback waiting under that id. Handlers
 * and callbacks never get null data: a missing or null value becomes an empty JSONObject, and a
 * JSON object (also one sent as JSON text) arrives as an org.json.JSONObject. A handler's callback
 * sends {@code {responseId: callbackId, responseData}} back to the page.
 *
 * <p>Native to page: callHandler and send build {@code {handlerName?, data, callbackId?}} and run
 * {@code InkeJSAPI._handleMessageFromNative(<message>)} (evaluateJavascript, or loadUrl with
 * "javascript:" before API 19) on the main thread. Until the bridge is known to be in the page
 * (injected on onPageFinished or __bridge_loaded__, or a queue signal came), messages are kept
 * and sent right after; onPageStarted starts keeping them again.
 *
 * <p>InKeH5Callback: onPageStarted calls onStartLoading, onPageFinished calls onHideLoading and
 * onShowCloseBtn, a main-frame load error calls onHideLoading.
 *
 * <p>Driving it in a test (Robolectric's WebView runs no JavaScript but records
 * evaluateJavascript): call {@code client.shouldOverrideUrlLoading(webView,
 * "inkejs://__inke_queue_message__")}, then answer the page's part with
 * {@code shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
 * "[{\"handlerName\":\"JSClose\",\"data\":{},\"callbackId\":\"cb_1\"}]")}; the reply then shows
 * in {@code shadowOf(webView).getLastEvaluatedJavascript()}. For native calls, call
 * {@code client.onPageFinished(webView, url)} first, read the callbackId from the evaluated
 * message and feed {@code [{"responseId":"<id>","responseData":...}]} the same way.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";

    private static final String SCHEME = InKeJsApiContants.JS_PROTOCAL + "://";
    private static final String JS_API = InKeJsApiContants.JS_INTERFACE;

    /**
     * The page side of the bridge, injected into every page.
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window." + JS_API + "){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function doSend(message,callback){"
            + "if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=callback;message.callbackId=id;}"
            + "queue.push(message);"
            + "frame.src='" + SCHEME + InKeJsApiContants.JS_MESSAGE + "';}"
            + "function fromNative(message){"
            + "if(typeof message==='string'){message=JSON.parse(message);}"
            + "if(message.responseId){var cb=callbacks[message.responseId];"
            + "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
            + "var reply=null;if(message.callbackId){var cid=message.callbackId;"
            + "reply=function(data){doSend({responseId:cid,responseData:data});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
            + "if(handler){try{handler(message.data,reply);}catch(e){if(window.console){console.log('" + JS_API + ": '+e);}}}}"
            + "window." + JS_API + "={version:'" + InKeJsApiContants.JS_VERSION + "',"
            + "init:function(handler){defaultHandler=handler;},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){if(typeof data==='function'){callback=data;data=null;}"
            + "doSend({handlerName:name,data:data},callback);},"
            + "send:function(data,callback){if(typeof data==='function'){callback=data;data=null;}"
            + "doSend({data:data},callback);},"
            + "_fetchQueue:function(){var q=queue;queue=[];return q;},"
            + "_handleMessageFromNative:fromNative};"
            + "var ready=window.WVJBCallbacks;window.WVJBCallbacks=undefined;"
            + "if(ready){for(var i=0;i<ready.length;i++){ready[i](window." + JS_API + ");}}"
            + "var ev=document.createEvent('Events');ev.initEvent('" + JS_API + "Ready',false,false);"
            + "ev.bridge=window." + JS_API + ";document.dispatchEvent(ev);"
            + "})();";

    static final String FETCH_QUEUE_JS = "window." + JS_API + "?" + JS_API + "._fetchQueue():[];";

    public interface WVJBHandler {
        void request(Object data, InKeH5Service.InKeJsResponseCallback callback);
    }

    private WebView mWebView;
    private final WVJBHandler mDefaultHandler;
    private final InKeH5Callback mCallback;
    private final Map<String, WVJBHandler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, InKeH5Service.InKeJsResponseCallback> mResponseCallbacks = new ConcurrentHashMap<>();
    private final AtomicLong mUniqueId = new AtomicLong();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Messages kept until the bridge is in the page; null while it is.
     */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    private boolean mLogging;

    /**
     * Every argument may be null.
     */
    public WVJBWebViewClient(WebView webView, WVJBHandler defaultHandler, InKeH5Callback callback) {
        mWebView = webView;
        mDefaultHandler = defaultHandler;
        mCallback = callback;
    }

    public void enableLogging() {
        mLogging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data, InKeH5Service.InKeJsResponseCallback responseCallback) {
        sendData(handlerName, data, responseCallback);
    }

    public void send(Object data) {
        sendData(null, data, null);
    }

    public void send(Object data, InKeH5Service.InKeJsResponseCallback responseCallback) {
        sendData(null, data, responseCallback);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        useView(view);
        String host = url.substring(SCHEME.length());
        if (host.startsWith(InKeJsApiContants.JS_LOADED)) {
            injectBridge();
        } else if (host.startsWith(InKeJsApiContants.JS_MESSAGE)) {
            bridgeReady();
            evaluate(FETCH_QUEUE_JS, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    flushMessageQueue(value);
                }
            });
        } else {
            log("unknown bridge message: " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        useView(view);
        synchronized (this) {
            if (mStartupMessages == null) {
                mStartupMessages = new ArrayList<>();
            }
        }
        if (mCallback != null) {
            mCallback.onStartLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        useView(view);
        injectBridge();
        if (mCallback != null) {
            mCallback.onHideLoading();
            mCallback.onShowCloseBtn();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        log("load error " + errorCode + " " + description + ": " + failingUrl);
        if (mCallback != null) {
            mCallback.onHideLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame() && mCallback != null) {
            mCallback.onHideLoading();
        }
    }

    /**
     * Handles what the page's _fetchQueue returned: the JSON text of an array of messages (a JSON
     * string holding that text is accepted too). Runs on the thread that calls it, the main
     * thread when it comes from evaluateJavascript.
     */
    protected void flushMessageQueue(String messageQueueJson) {
        if (TextUtils.isEmpty(messageQueueJson)) {
            return;
        }
        JSONArray messages;
        try {
            Object value = new JSONTokener(messageQueueJson).nextValue();
            if (value instanceof String) {
                value = new JSONTokener((String) value).nextValue();
            }
            if (!(value instanceof JSONArray)) {
                return;
            }
            messages = (JSONArray) value;
        } catch (JSONException e) {
            log("bad message queue: " + messageQueueJson);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            log("receive: " + message);
            try {
                handleMessage(message);
            } catch (RuntimeException e) {
                Log.e(TAG, "handling " + message, e);
            }
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = stringOf(message, "responseId");
        if (responseId != null) {
            InKeH5Service.InKeJsResponseCallback callback = mResponseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(dataOf(message.opt("responseData")));
            }
            return;
        }

        final String callbackId = stringOf(message, "callbackId");
        InKeH5Service.InKeJsResponseCallback reply = new InKeH5Service.InKeJsResponseCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", wrap(data));
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response);
            }
        };

        String handlerName = stringOf(message, "handlerName");
        WVJBHandler handler = TextUtils.isEmpty(handlerName) ? mDefaultHandler : mHandlers.get(handlerName);
        if (handler == null) {
            log("no handler for " + (handlerName == null ? "message" : handlerName));
            return;
        }
        handler.request(dataOf(message.opt("data")), reply);
    }

    private void sendData(String handlerName, Object data, InKeH5Service.InKeJsResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", wrap(data));
            if (responseCallback != null) {
                String callbackId = "java_cb_" + mUniqueId.incrementAndGet() + "_" + System.currentTimeMillis();
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        synchronized (this) {
            if (mStartupMessages != null) {
                mStartupMessages.add(message);
                return;
            }
        }
        dispatchMessage(message);
    }

    private void dispatchMessage(JSONObject message) {
        log("send: " + message);
        // JSON is a JS literal except for these two line separators.
        String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluate(JS_API + "._handleMessageFromNative(" + json + ");", null);
    }

    private void injectBridge() {
        evaluate(BRIDGE_JS, null);
        bridgeReady();
    }

    /**
     * The bridge is in the page: send what was kept.
     */
    private void bridgeReady() {
        List<JSONObject> kept;
        synchronized (this) {
            kept = mStartupMessages;
            mStartupMessages = null;
        }
        if (kept != null) {
            for (JSONObject message : kept) {
                dispatchMessage(message);
            }
        }
    }

    private void evaluate(final String script, final ValueCallback<String> resultCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(script, resultCallback);
                }
            });
            return;
        }
        WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, resultCallback);
            } else {
                // loadUrl decodes %xx, and % only occurs inside JSON strings here.
                webView.loadUrl("javascript:" + script.replace("%", "\\u0025"));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "evaluateJavascript", e);
        }
    }

    private void useView(WebView view) {
        if (mWebView == null && view != null) {
            mWebView = view;
        }
    }

    private void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }

    private static String stringOf(JSONObject message, String key) {
        Object value = message.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /**
     * Never null: absent and null become an empty JSONObject, JSON object text a JSONObject.
     */
    private static Object dataOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return new JSONObject();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{")) {
                try {
                    return new JSONObject(text);
                } catch (JSONException ignored) {
                    // plain text that starts with a brace
                }
            }
        }
        return value;
    }

    private static Object wrap(Object data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        Object wrapped = JSONObject.wrap(data);
        return wrapped != null ? wrapped : data.toString();
    }
}
