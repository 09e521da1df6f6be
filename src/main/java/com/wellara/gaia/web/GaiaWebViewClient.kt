/*
 * Acts as a WebView client that opens router-recognised URLs natively through a weakly held
 * context, and otherwise defers to the bridge base client. Main-frame load errors from the error
 * callbacks are recorded in a flag. When a page finishes, the page-finish callback runs only if no
 * error was recorded, lazy loading is on, and the held context is an Activity that is not
 * finishing. setContext can replace the context later.
 */
package com.wellara.gaia.web

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.wellara.gaia.router.Router
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient
import com.quavatro.ingkee.h5container.ui.InKeH5Callback
import java.lang.ref.WeakReference

open class GaiaWebViewClient : WVJBWebViewClient {

    //标志是否加载出错
    private var isLoadError = false
    /**
     * Held weakly so the client does not keep an Activity alive. It is set only from a non-null
     * constructor context or through setContext.
     */
    private lateinit var mSoftReferenceContext: WeakReference<Context>
    private var shouldLazyLoading = false
    /**
     * Only the five-argument constructor assigns this.
     */
    private lateinit var mOnPageFinish: () -> Unit

    constructor(
        context: Context?,
        view: WebView?,
        handler: WVJBHandler?,
        callback: InKeH5Callback?
    ) : super(view, handler, callback) {
        initContext(context)
    }

    constructor(context: Context?, view: WebView?, handler: WVJBHandler?, callback: InKeH5Callback?, onPageFinish:()->Unit) : super(
        view,
        handler,
        callback
    ) {
        initContext(context)
        mOnPageFinish = onPageFinish
    }

    private fun initContext(context: Context?) {
        if (context != null) {
            mSoftReferenceContext = WeakReference(context)
            enableLogging()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // This check runs first, so URLs the router keeps in the WebView load in place even if
        // they also look like route URLs.
        if (Router.shouldHandleInWebView(url)) {
            return super.shouldOverrideUrlLoading(view, url)

        }
        if (Router.isRouteUrl(url)) {
            // If the context has been collected, route URLs fall through to the default handling
            // instead of opening natively.
            if (mSoftReferenceContext.get() != null) {
                Router.open(mSoftReferenceContext.get(), url, Router.Source.value())
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)
        // Both conditions gate the callback: any recorded error suppresses it, and
        // enableLazyLoading(true) must have been called.
        if (!isLoadError && shouldLazyLoading) {
            try {
                val activity = mSoftReferenceContext.get()
                // Only an Activity context triggers the callback, and a finishing Activity returns
                // early.
                if (activity is Activity) {
                    if (activity.isFinishing) {
                        return
                    }
                    mOnPageFinish.invoke()
                }
            } catch (throwable: Throwable) {
            }

        }
    }


    //6.0版本及以上
    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, error)
        Logger.log("onReceivedHttpError code = " + error?.getStatusCode());
        // Only main-frame HTTP errors count, so failed subresources such as images leave the flag
        // unset.
        if (request?.isForMainFrame == true) {
            isLoadError = true
        }
    }


    override fun onReceivedError(view: WebView?, i: Int, s: String?, s1: String?) {
        super.onReceivedError(view, i, s, s1)
        Logger.log("onReceiveError code = $i")
        // On API 23 and later, the request-based overload below sets the flag, so this callback
        // marks errors only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isLoadError = true
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        Logger.log("onReceivedError code = " + error.getErrorCode());
        // Unlike the HTTP-error case, this marks an error for any frame, not just the main one.
        isLoadError = true
    }

    //管理context的生命周期
    fun setContext(context: Context) {
        // Replaces the weak reference, and initialises it if the constructor received a null
        // context.
        mSoftReferenceContext = WeakReference(context)
    }

    fun enableLazyLoading(should: Boolean) {
        shouldLazyLoading = should
    }

}
