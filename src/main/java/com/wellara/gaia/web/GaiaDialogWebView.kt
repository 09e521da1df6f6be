/*
 * A RelativeLayout that hosts one full-size, transparent InKeWebView for H5 pages and bridges
 * JavaScript calls to native share, login, routing and tab-switching actions. Every constructor
 * runs init, which builds the web view, attaches a client that serves static assets from local
 * files chosen by H5ZipManager, and registers that client with the InKeJsApiManager singleton.
 * refreshData keeps the raw URL in mUrl, adds atom parameters for Gaia pages and loads the result
 * after H5ZipManager rewrites it. The EventBus subscription that pushes login data into the page
 * lives between attach and detach, and detaching also releases the manager's client and handlers.
 */
package com.wellara.gaia.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.wellara.gaia.router.Router
import com.wellara.gaia.login.BindCallback
import com.wellara.gaia.login.LoginEvent
import com.wellara.gaia.login.LoginNetManager
import com.wellara.gaia.mainpage.home.event.UpdateEvent
import com.wellara.gaia.mainpage.home.view.widget.MainTabHost
import com.wellara.gaia.network.atom.AtomManager
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.JsShareEntity
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.utils.json.JsonUtil
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.h5container.api.InKeH5Service.InKeJsNativeRespCallback
import com.quavatro.ingkee.h5container.api.InKeH5Service.InKeJsResponseCallback
import com.quavatro.ingkee.h5container.api.InKeService
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient
import com.quavatro.ingkee.h5container.ui.InKeH5Callback
import com.quavatro.ingkee.h5container.ui.InKeWebView
import de.greenrobot.event.EventBus
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

/**
 * Implements InKeH5Callback with empty bodies, so title, progress, loading and close-button
 * callbacks from the H5 container have no effect here.
 */
class GaiaDialogWebView : RelativeLayout, InKeH5Callback {

    /**
     * Assigned in initView, which init calls before initData, so the view is ready as soon as any
     * constructor returns.
     */
    lateinit var webView: InKeWebView
    /**
     * Built only once in initData; the null check lets a repeated initData reuse the same client
     * instead of creating a second one.
     */
    private var webViewClient: GaiaWebViewClient? = null
    private val intent: Intent = Intent()
    /**
     * Last URL passed to refreshData, kept without atom parameters; JSBindingWeiXin reloads it
     * after a successful bind, and an empty value means nothing has been loaded yet.
     */
    private var mUrl = ""
    /**
     * Time in milliseconds of the last accepted share from the four throttled WeChat handlers; 0
     * means none yet. Because all four share it, a share from one blocks the others for 3000 ms.
     */
    private var firstTime: Long = 0L

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        init()
    }

    override fun onInitTitlebar() {
    }

    /**
     * initView must run first because initData reads webView.
     */
    fun init() {
        initView()
        initData()
    }

    fun initView() {
        webView = InKeWebView(context)
        webView.settings.apply {
            allowFileAccess = true
        }
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(webView, params)
    }

    fun initData() {
        if (webView != null) {
            webView.clearCache(true)

            if (webViewClient == null) {
                webViewClient = GaiaLocalWebViewClient(context, webView, object : WVJBWebViewClient.WVJBHandler {
                    override fun request(data: Any, callback: InKeJsResponseCallback) {
                        callback.callback("Native Received From Js!")
                    }
                }, this@GaiaDialogWebView)
            }
            // Registered with a process-wide manager; onDetachedFromWindow releases it again.
            InKeJsApiManager.getInstance().viewRegisterH5Handler(webViewClient)
            webView.webViewClient = webViewClient
            webView.webChromeClient = InKeH5ChromeClient(context, this@GaiaDialogWebView)
            webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // On API 19 and above the view draws in software; together with the zero background
            // color and zero-alpha drawable below, content behind the dialog shows through
            // transparent parts of the page.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            webView.setBackgroundColor(0)
            // The background drawable may be null, so its alpha is set only when one exists.
            if (webView.background != null) {
                val background = webView.background
                background.alpha = 0
            }
        }
    }

    /**
     * getAtomUrl is evaluated twice, once for loading and once for the log, so AtomManager params
     * are read twice; loadUrl then clears history and child views again.
     */
    fun refreshData(url: String) {
        mUrl = url
        webView.clearHistory()
        webView.removeAllViews()
        loadUrl(getAtomUrl(url))
        Logger.log("url:" + getAtomUrl(url))
    }

    /**
     * Inner class, so it can be created only from an instance of the outer view; it replaces
     * network loads of static assets with local files when H5ZipManager has a copy.
     */
    inner class GaiaLocalWebViewClient(context: Context, view: WebView, handler: WVJBWebViewClient.WVJBHandler, callback: InKeH5Callback)
        : GaiaWebViewClient(context, view, handler, callback) {

        override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
            if (url.contains(".css") || url.contains(".js") || url.contains(".png") || url.contains(".jpg")) {
                val replaceUrl = H5ZipManager.getInstance().replaceStaticUrl(url)
                // An unchanged result means there is no local copy and the request goes to the
                // default loader; a changed result is opened as a file path.
                if (replaceUrl != url) {
                    try {
                        val inputStream = FileInputStream(File(replaceUrl))
                        return WebResourceResponse(getMimeType(replaceUrl), "UTF-8", inputStream)
                    } catch (e: Exception) {
                        Logger.log(e.toString())
                        return super.shouldInterceptRequest(view, url)
                    }

                }
            }
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * Same substitution for the overload that receives a WebResourceRequest; a null request
         * goes straight to the superclass.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (request != null) {
                val url = request.url.toString()
                if (url.contains(".css") || url.contains(".js") || url.contains(".png") || url.contains(".jpg")) {
                    val replaceUrl = H5ZipManager.getInstance().replaceStaticUrl(url)
                    if (replaceUrl != url) {
                        try {
                            val inputStream = FileInputStream(File(replaceUrl))
                            return WebResourceResponse(getMimeType(replaceUrl), "UTF-8", inputStream)
                        } catch (e: Exception) {
                            Logger.log(e.toString())
                            return super.shouldInterceptRequest(view, request)
                        }

                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
            return super.shouldInterceptRequest(view, request as WebResourceRequest?)
        }

        /**
         * MimeTypeMap.getFileExtensionFromUrl drops query and fragment, so "main.css?v=2" gives
         * "css" and "text/css". The comparison is exact, so "JPG" or "jpeg" returns an empty type.
         */
        private fun getMimeType(url: String): String {
            var type = ""
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension.isNotEmpty()) {
                when (extension) {
                    "css" -> {
                        type = "text/css"
                    }
                    "js" -> {
                        type = "text/javascript"
                    }
                    "png" -> {
                        type = "image/png"
                    }
                    "jpg" -> {
                        type = "image/jpeg"
                    }
                }
            }
            return type
        }
    }

    /**
     * An empty URL is ignored; otherwise history, cache and child views are cleared before
     * H5ZipManager.replaceUrl picks the URL that is actually loaded.
     */
    private fun loadUrl(url: String) {
        if (!StringUtil.isEmpty(url)) {
            webView.clearHistory()
            webView.clearCache(true)
            webView.removeAllViews()

            val newUrl = H5ZipManager.getInstance().replaceUrl(url)
            webView.loadUrl(newUrl)
            Logger.log("url2:" + newUrl)
        }
    }

    override fun onShowCloseBtn() {
    }

    override fun onHideLoading() {
    }

    override fun onStartLoading() {
    }

    override fun onFinish() {
    }

    override fun onTitleChange(title: String?) {
    }

    private fun getAtomUrl(url: String): String {
        //append atom params
        if (!GaiaDefaultURLBuilder.isGaiaPage(url)) return url
        return if (url.contains("?"))
            url + "&" + AtomManager.getInstance().params
        else
            url + "?" + AtomManager.getInstance().params//构建H5的url
    }

    override fun onProgressChanged(progress: Int) {
    }

    /**
     * The isRegistered check inside prevents a second registration when the view is attached
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEventListener()
    }

    /**
     * Unsubscribes from EventBus and calls the manager's release methods for the view client and
     * all handlers.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        InKeJsApiManager.getInstance().releaseViewWebviewClient()
        InKeJsApiManager.getInstance().releaseAllHandlers()
        removeEventListener()
    }

    /**
     * Registers named JavaScript handlers on the InKeService H5 service, each closing over the
     * given activity; the host must call this, since init does not. Every share uses
     * SHARE_FROM_WEB, and no handler answers through responseCallback.
     */
    fun registerHandler(activity: Activity) {
        val inKeH5Service = InKeService.getInstance().inKeH5Service
        inKeH5Service.registerH5Handler("JSShareSms", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                // Payloads that are not a JSONObject, or lack shareContent, are ignored.
                val obj = data as? JSONObject ?: return
                if (obj.has("shareContent")) {
                    val content = obj.optString("shareContent")
                    GaiaShareUtil.ins()
                            .shareWithSms(activity, content, GaiaShareContent.SHARE_FROM_WEB,
                                    GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                }

            }
        })

        inKeH5Service.registerH5Handler("JSMine", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                // Posts an UpdateEvent for MainTabHost.TAB_THIRD on the default bus; JSRecommend
                // below does the same with TAB_FIRST.
                EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_THIRD))
            }
        })

        inKeH5Service.registerH5Handler("JSRecommend", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_FIRST))
            }
        })

        inKeH5Service.registerH5Handler("JSBindingWeiXin", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                LoginNetManager.authenticateAndBind(activity, object : BindCallback {
                    override fun bindSuccess() {
                        // Reloads only if refreshData has run, and goes through refreshData so
                        // atom parameters are rebuilt.
                        if (!StringUtil.isEmpty(mUrl)) {
                            refreshData(mUrl)
                        }
                    }
                })
            }
        })

        inKeH5Service.registerH5Handler("JSIncomeShareWeiXinCircle", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {

                // Example: an accepted call at t=10000 sets firstTime; a call at 12000 differs by
                // 2000, is not over 3000 and is dropped without updating firstTime; a call at
                // 13001 is accepted.
                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    firstTime = System.currentTimeMillis()
                    GaiaShareUtil.ins()
                        .shareWithWXCircle(activity, GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_INCOME, null)
                }

            }
        })

        inKeH5Service.registerH5Handler("JSIncomeShareWeiXin", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {

                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    firstTime = System.currentTimeMillis()
                    GaiaShareUtil.ins()
                        .shareWithWX(activity, GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_INCOME, null)
                }
            }
        })

        inKeH5Service.registerH5Handler("JSShareWeiXin", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                // data must be non-null; its string form is parsed before the throttle check, and
                // a null entity or type falls back to SHARE_TYPE_SOURCE_APPRENTICE.
                val jsShareEntity: JsShareEntity? = JsonUtil.fromJson(data!!.toString(), JsShareEntity::class.java)

                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    firstTime = System.currentTimeMillis()
                    GaiaShareUtil.ins()
                        .shareWithWX(activity, GaiaShareContent.SHARE_FROM_WEB,
                            jsShareEntity?.type ?: GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                }

            }
        })

        inKeH5Service.registerH5Handler("JSShareWeiXinCircle", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                // Same parsing and fallback as JSShareWeiXin, but shares to the WeChat circle
                // under the shared three-second window.
                var jsShareEntity: JsShareEntity? = JsonUtil.fromJson(data!!.toString(), JsShareEntity::class.java)

                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    firstTime = System.currentTimeMillis()
                    GaiaShareUtil.ins()
                        .shareWithWXCircle(activity, GaiaShareContent.SHARE_FROM_WEB,
                            jsShareEntity?.type ?: GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)

                }
            }
        })
        // The Weibo, QQ and QQ Zone handlers are not throttled and always use
        // SHARE_TYPE_SOURCE_APPRENTICE.
        inKeH5Service.registerH5Handler("JSShareWeibo", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {

                GaiaShareUtil.ins()
                        .shareWithWeibo(activity, GaiaShareContent.SHARE_FROM_WEB,
                                GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            }
        })

        inKeH5Service.registerH5Handler("JSShareQQ", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                GaiaShareUtil.ins()
                        .shareWithQQ(activity, GaiaShareContent.SHARE_FROM_WEB,
                                GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            }
        })
        inKeH5Service.registerH5Handler("JSShareQQZone", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                GaiaShareUtil.ins()
                        .shareWithQQZone(activity, GaiaShareContent.SHARE_FROM_WEB,
                                GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            }
        })
        inKeH5Service.registerH5Handler("JSLogin", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                // Opens the login route regardless of the payload.
                Router.navigate(activity, Router.LoginRouteTarget.loginTarget())
            }
        })
        inKeH5Service.registerH5Handler("JSGaiaRouter", object : InKeJsNativeRespCallback {
            override fun response(data: Any?, responseCallback: InKeJsResponseCallback?) {
                val obj = data as? JSONObject ?: return
                // Navigates only when the payload has a url and the page currently shown is a Gaia
                // page; the login target is passed to Router.navigateTo along with the url.
                if (obj.has("url") && GaiaDefaultURLBuilder.isGaiaPage(webView.url)) {
                    val url = obj.optString("url");
                    Router.navigateTo(activity, url, Router.LoginRouteTarget.loginTarget())
                }
            }
        })
    }

    /**
     * Called from onAttachedToWindow; EventBus delivers LoginEvent to onEventMainThread while
     * registered.
     */
    private fun registerEventListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called from onDetachedFromWindow, ending delivery of login events to this view.
     */
    private fun removeEventListener() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The EventBus method name makes delivery happen on the main thread. If the user is logged in
     * and a Gaia page is shown, the page's sendGaiaJsInfo receives a JSON string with action
     * logincomplete, the uid unquoted and the session quoted.
     */
    fun onEventMainThread(event: LoginEvent) {
        if (UserManager.ins().isLogin() && GaiaDefaultURLBuilder.isGaiaPage(webView.url)) {
            webView.loadUrl("javascript:sendGaiaJsInfo('{\"action\":\"logincomplete\",\"data\":{\"uid\":${UserManager.ins().uid},\"session\":\"${UserManager.ins().session}\"}}')")
        }
    }
}
