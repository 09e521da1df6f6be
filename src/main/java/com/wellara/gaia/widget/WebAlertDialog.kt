/*
 * Web dialog with a close button that hosts a page. Unlike the shared full-screen dialog, each
 * instance stands alone and the caller can configure lazy loading, release on dismiss and the
 * close button. Construction sets up the chrome client and a GaiaWebViewClient whose callback
 * shows the dialog. It registers routing and close JS handlers on the shared H5 service and loads
 * the URL if it is not empty. Make configuration calls before a releasing dismiss, because that
 * dismiss destroys the web view and nulls the client.
 */
package com.wellara.gaia.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.wellara.gaia.R
import com.wellara.gaia.web.GaiaWebView
import com.wellara.gaia.web.GaiaWebViewClient
import com.quavatro.ingkee.base.ui.dialog.BaseDialog
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.h5container.api.InKeH5Service
import com.quavatro.ingkee.h5container.api.InKeService
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager
import com.quavatro.ingkee.h5container.ui.InKeH5Callback
import com.quavatro.ingkee.h5container.ui.InKeWebView

class WebAlertDialog(context: Context?, private val url: String?) : BaseDialog(context), View.OnClickListener {


    private lateinit var gaiaWebView: GaiaWebView
    private lateinit var closeButton: View
    private lateinit var webView: InKeWebView
    private var webViewClient: GaiaWebViewClient? = null

    /**
     * When true, dismiss destroys the web view and the JS API manager's handlers. When false,
     * dismiss only hides the dialog, so it can be shown again with its page intact.
     */
    private var releaseOnDismiss = true  //是否在弹窗关闭时候清除资源

    init {
        setContentView(R.layout.dialog_web_view_alert)

        gaiaWebView = findViewById(R.id.wv_dialog) as GaiaWebView
        closeButton = findViewById(R.id.iv_dialog_close)
        closeButton.setOnClickListener(this)
        webView = gaiaWebView.webView

        webView.setWebChromeClient(InKeH5ChromeClient(context, gaiaWebView as InKeH5Callback))

        // Unlike the full-screen dialog, the window size is left to the layout.
        window!!.setWindowAnimations(R.style.BottomDialogAnimation)

        val webViewHandler = AlertEchoHandler()
        // The lambda given to the client shows this dialog.
        webViewClient = GaiaWebViewClient(context, webView, webViewHandler, gaiaWebView as InKeH5Callback, {
            show() //显示弹窗
        })
        val inKeH5Service = InKeService.getInstance().inKeH5Service
        // Uses the shared route handler, so routing follows the same url-key and isGaiaPage rules
        // as the other dialog.
        inKeH5Service.registerH5Handler("JSGaiaRouter", JsRouteHandler(context, webView))
        inKeH5Service.registerH5Handler("JSClose", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                try {
                    // Errors from dismissing are swallowed so a close request from the page cannot
                    // crash the bridge call.
                    dismiss()
                } catch (e:Throwable) {
                }

            }

        })
        InKeJsApiManager.getInstance().dialogRegisterH5Handler(webViewClient)
        webView.setWebViewClient(webViewClient)
        if (url != null && url.length > 0) {
            gaiaWebView.refreshData(url)
        }

    }

    /**
     * 是否在弹窗关闭时候清除资源
     */
    fun setReleaseOnDismiss(releaseOnDismiss: Boolean) {
        this.releaseOnDismiss = releaseOnDismiss
    }

    override fun onClick(view: View?) {
        // The click is acted on only when the view is the close button and that button is visible,
        // so a hidden button never dismisses.
        when (view!!.id) {
            R.id.iv_dialog_close -> {
                if (view.visibility == View.VISIBLE) {
                    dismiss()
                }
            }
        }
    }

    fun hideCloseButton() {
        closeButton.visibility = View.GONE
    }

    /**
     * 延迟加载
     */
    fun setLazyLoading(enable: Boolean) {
        // After a releasing dismiss the client is null, so only the show call below still has an
        // effect.
        val client = webViewClient
        client?.enableLazyLoading(enable)
        // Turning lazy loading off shows the dialog at once rather than waiting for the client's
        // callback.
        if (!enable) {
            show()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // With releaseOnDismiss on, this dialog cannot be shown again once its web view is
        // destroyed.
        if (releaseOnDismiss) {
            try {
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
                InKeJsApiManager.getInstance().releaseDialogWebviewClient()
                InKeJsApiManager.getInstance().releaseViewWebviewClient()
                InKeJsApiManager.getInstance().releaseAllHandlers()
                webViewClient = null
            } catch (e:Throwable) {
                // Teardown failures are logged and not rethrown, so dismiss always returns once
                // the dialog is hidden.
                Logger.error(true,e.toString())
            }

        }
    }
}
