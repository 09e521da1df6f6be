/*
 * Full-screen web dialog that slides up from the bottom and is shared as a single instance through
 * its companion, replaced when a different activity or URL asks for it. Construction inflates the
 * layout and sets up a chrome client and a GaiaWebViewClient whose callback shows the dialog. It
 * also registers routing and close JS handlers on the shared H5 service and starts loading the URL
 * if one is given. Dismissing clears the shared instance and, since releaseOnDismiss stays true in
 * this class, destroys the web view and releases the JS API manager's clients and handlers, so a
 * dismissed dialog is not reused.
 */
package com.wellara.gaia.widget

import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager

import com.wellara.gaia.R
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.router.Router
import com.wellara.gaia.web.GaiaDialogWebView
import com.wellara.gaia.web.GaiaWebViewClient
import com.quavatro.ingkee.base.ui.dialog.BaseDialog
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.h5container.api.InKeH5Service
import com.quavatro.ingkee.h5container.api.InKeService
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager
import com.quavatro.ingkee.h5container.ui.InKeH5Callback
import com.quavatro.ingkee.h5container.ui.InKeWebView

import org.json.JSONObject

class GaiaWebDialog(activity: Activity, private val url: String?) : BaseDialog(activity) {

    /**
     * Holds the one shared dialog; dismiss resets it to null, which is what lets getOrCreate build
     * a fresh one next time.
     */
    companion object {
        @Volatile
        private var instance: GaiaWebDialog? = null
        fun getInstance(): GaiaWebDialog? {
            return instance
        }

        fun setInstance(instance: GaiaWebDialog?) {
            this.instance = instance
        }


        /**
         * Example: a dialog exists for activity A and URL X. A call with A and Y dismisses it, the
         * instance becomes null, and a new dialog for Y is built. A second call with A and Y then
         * returns that same dialog.
         */
        fun getOrCreate(activity: Activity, url: String?): GaiaWebDialog {
            // one made for another screen or page is let go (dismiss also clears the instance)
            getInstance()?.takeIf { it.ownerActivity !== activity || it.url != url }?.dismiss()
            if (getInstance() == null) {
                synchronized(GaiaWebDialog::class) {
                    // Checked again inside the lock so that two threads which both saw null build
                    // only one dialog; the volatile field makes the write visible to the other
                    // thread.
                    if (getInstance() == null) {
                        setInstance(GaiaWebDialog(activity, url))
                    }
                }
            }
            return getInstance()!!
        }
    }

    private lateinit var dialogWebView: GaiaDialogWebView
    private lateinit var webView: InKeWebView
    private var webViewClient: GaiaWebViewClient? = null

    /**
     * Always true in this class, so every dismiss tears the web view down.
     */
    private var releaseOnDismiss = true  //是否在弹窗关闭时候清除资源

    /**
     * Order matters: the web view must be looked up before the clients and handlers that wrap it
     * are created, and the client must be set before refreshData starts loading.
     */
    init {
        setContentView(R.layout.dialog_web_view)
        dialogWebView = findViewById(R.id.wv_dialog) as GaiaDialogWebView
        webView = dialogWebView.webView
        webView.setWebChromeClient(InKeH5ChromeClient(context, dialogWebView as InKeH5Callback))
        window!!.setWindowAnimations(R.style.BottomDialogAnimation)   //设置窗口弹出动画
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setAttributes(window!!.attributes)

        val webViewHandler = DialogEchoHandler()
        // The lambda given to the client shows this dialog, so display is driven by the client
        // rather than by the caller.
        webViewClient = GaiaWebViewClient(activity, webView, webViewHandler, dialogWebView as InKeH5Callback, {
            show() //显示弹窗
        })
        // Lazy loading is switched on here, so showing is left to the client's callback rather
        // than done at once.
        webViewClient?.enableLazyLoading(true)

        val inKeH5Service = InKeService.getInstance().inKeH5Service
        // Routes only when the payload is a JSON object with a url key and the current page passes
        // isGaiaPage; anything else is ignored without answering the callback.
        inKeH5Service.registerH5Handler("JSGaiaRouter", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                val json = data as? JSONObject ?: return
                if (json.has("url") && GaiaDefaultURLBuilder.isGaiaPage(webView.url)) {
                    var url: String
                    url = json.optString("url")
                    Router.route(context, url, Router.LoginRouteConfig.defaultConfig())
                }
            }
        })
        inKeH5Service.registerH5Handler("JSClose", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                try {
                    // Errors from dismissing are swallowed so a close request from the page can
                    // never crash the bridge call.
                    dismiss()
                } catch (e: Throwable) {
                }

            }

        })

        dialogWebView.registerHandler(activity)
        InKeJsApiManager.getInstance().dialogRegisterH5Handler(webViewClient)
        webView.setWebViewClient(webViewClient)
        // A null or empty URL leaves the web view blank; the dialog is still built and can be
        // shown.
        if (url != null && url.length > 0) {
            dialogWebView.refreshData(url)
        }

    }


    /**
     * Shows the dialog only when the flag is true; false leaves its state unchanged.
     */
    fun setShowIf(showIf: Boolean) {
        if (showIf) {
            show();
        }
    }


    override fun dismiss() {
        super.dismiss()
        // Clearing the shared instance first means the next getOrCreate builds a new dialog
        // instead of returning this destroyed one.
        if (getInstance() != null) {
            setInstance(null)
        }

        if (releaseOnDismiss) {
            try {
                // The web view is detached from its parent before it is cleared and destroyed.
                if (webView.parent != null) {
                    (webView.parent as ViewGroup).removeView(webView)
                }
                webView.clearAnimation()
                webView.clearChildFocus(webView)
                webView.clearDisappearingChildren()
                webView.clearFocus()
                webView.clearHistory()
                webView.clearMatches()
                webView.clearView()
                webView.clearCache(true)
                webView.onPause()
                webView.removeAllViews()
                webView.destroy()
                Logger.log(true, "")
                // Releases the JS API manager's dialog and view clients and all of its handlers,
                // so any other web view relying on that manager loses them too.
                InKeJsApiManager.getInstance().releaseDialogWebviewClient()
                InKeJsApiManager.getInstance().releaseViewWebviewClient()
                InKeJsApiManager.getInstance().releaseAllHandlers()
                webViewClient = null
            } catch (e:Throwable) {
                // Any failure during teardown is logged and not rethrown, so dismiss itself always
                // returns normally after the dialog is hidden.
                Logger.error(true,e.toString())
            }

        }
    }

}
