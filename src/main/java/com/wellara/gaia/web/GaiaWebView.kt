/*
 * Hosts an InKeWebView as a full-size, transparent child of a RelativeLayout and connects page
 * JavaScript to native share, navigation and login actions. Construction runs initView and then
 * initData, which builds one GaiaLocalWebViewClient, registers the named JS handlers and installs
 * the clients. Attaching to a window registers the handlers again and subscribes to the default
 * EventBus; detaching releases the handlers and unsubscribes. refreshData is the entry point for
 * pages: it records the raw URL, adds AtomManager's query string for Gaia pages and passes the
 * result through H5ZipManager before loading. While a page loads, css, js, png and jpg requests
 * can be served from local files, and a LoginEvent pushes login data into Gaia pages through a
 * JavaScript call.
 */
package com.wellara.gaia.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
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
import com.quavatro.ingkee.h5container.api.InKeH5Service
import com.quavatro.ingkee.h5container.api.InKeService
import com.quavatro.ingkee.h5container.impl.InKeH5ChromeClient
import com.quavatro.ingkee.h5container.impl.InKeJsApiManager
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient
import com.quavatro.ingkee.h5container.ui.InKeH5Callback
import com.quavatro.ingkee.h5container.ui.InKeWebView

import de.greenrobot.event.EventBus

import java.io.File
import java.io.FileInputStream

import org.json.JSONObject

/**
 *  H5容器
 */
class GaiaWebView : RelativeLayout, InKeH5Callback {
    /**
     * The InKeH5Callback hooks from here down are all empty. This view is passed as the callback
     * to both the web client and the chrome client in initData, so title, loading, progress, close
     * and finish notifications have no effect here.
     */
    override fun onTitleChange(title: String?) {
    }

    override fun onShowCloseBtn() {
    }

    override fun onInitTitlebar() {
    }

    override fun onHideLoading() {
    }

    override fun onFinish() {
    }

    override fun onStartLoading() {
    }

    override fun onProgressChanged(progress: Int) {
    }

    /**
     * Assigned in initView, which init runs before initData, so every later use sees an
     * initialized view.
     */
    lateinit var webView: InKeWebView
    /**
     * Created only when still null, so repeated initData calls reuse one client. The same instance
     * is handed to InKeJsApiManager in initData and again on every attach.
     */
    private var webViewClient: GaiaWebViewClient? = null

    private val intent = Intent()
    /**
     * Raw URL from the last refreshData call, stored without the Atom query. Reloading it after a
     * bind therefore appends the parameters once rather than stacking them. It stays empty until
     * refreshData runs.
     */
    private var mUrl = ""

    /**
     * The Activity behind the context; inside a dialog the context is a ContextThemeWrapper around it.
     */
    private val activity: Activity
        get() {
            // Walks down baseContext links until an Activity appears. The view must be created
            // from a context chain that reaches an Activity, because any non-Activity that is not
            // a ContextWrapper fails the cast.
            var ctx = context
            while (ctx !is Activity) {
                ctx = (ctx as ContextWrapper).baseContext
            }
            return ctx
        }

    /**
     * All three constructors end in init, so the web view and its clients exist whether the view
     * is built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        // initView must come first: initData reads webView, which initView assigns.
        initView()
        initData()
    }

    /**
     * 初始化UI
     */
    fun initView() {
        webView = InKeWebView(context)
        // Lets the view read file URLs; the URL passed to loadUrl comes from
        // H5ZipManager.replaceUrl.
        webView.settings.setAllowFileAccess(true)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // MATCH_PARENT in both directions makes the web view fill this layout completely.
        addView(webView, params)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        if (webView != null) {
            // Passing true clears the disk cache files as well as the in-memory cache.
            webView.clearCache(true)
            if (webViewClient == null) {
                webViewClient = GaiaLocalWebViewClient(
                    context,
                    webView,
                    object : WVJBWebViewClient.WVJBHandler {
                        // Default WVJB handler: it answers any request handed to it with a fixed
                        // string and ignores the data.
                        override fun request(data: Any, callback: InKeH5Service.InKeJsResponseCallback) {
                            callback.callback("Native Received From Js!")
                        }
                    },
                    this
                )
            }
            // Handlers are registered and the client is passed to InKeJsApiManager before the
            // client is installed on the view, so the bridge is ready before the first page load.
            registerHandler()
            InKeJsApiManager.getInstance().viewRegisterH5Handler(webViewClient)
            webView.webViewClient = webViewClient
            webView.webChromeClient = InKeH5ChromeClient(context, this)
            webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            // The transparent color plus a zero-alpha background drawable lets whatever sits
            // behind this layout show through the page.
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0))
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0)
            }
        }
    }

    fun refreshData(url: String) {
        // Stores the URL before the Atom query is added; getAtomUrl is applied again on each
        // refresh.
        mUrl = url
        webView.clearHistory()
        webView.removeAllViews()
        loadUrl(getAtomUrl(url))
        Logger.log("url:" + getAtomUrl(url))
    }

    private fun loadUrl(url: String) {
        // An empty URL is skipped entirely, so history, cache and the current page stay as they
        // are.
        if (!StringUtil.isEmpty(url)) {
            webView.clearHistory()
            webView.clearCache(true)
            webView.removeAllViews()
            // The URL that actually loads is the one returned by H5ZipManager.replaceUrl, which is
            // also what gets logged as url2.
            val url2 = H5ZipManager.getInstance().replaceUrl(url)
            webView.loadUrl(url2)
            Logger.log("url2:$url2")
        }
    }

    private fun getAtomUrl(url: String): String {
        // URLs that are not Gaia pages are returned unchanged, with no Atom parameters.
        if (!GaiaDefaultURLBuilder.isGaiaPage(url)) return url
        var atomUrl = ""
        // Chooses the separator by whether a query already exists. With a query string of k=v,
        // page.html?id=1 becomes page.html?id=1&k=v, and page.html becomes page.html?k=v.
        if (url.contains("?")) {
            atomUrl = url + "&" + AtomManager.getInstance().queryString()
        } else {
            atomUrl = url + "?" + AtomManager.getInstance().queryString()
        }
        return atomUrl
    }

    /**
     * Detaching releases every handler, so a view that is attached again registers its handlers
     * and client once more and rejoins the event bus.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerHandler()
        InKeJsApiManager.getInstance().viewRegisterH5Handler(webViewClient)
        registerEventListener()
    }

    /**
     * Releases the view's web client and all handlers in InKeJsApiManager, then unsubscribes from
     * EventBus so a detached view gets no LoginEvent.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        InKeJsApiManager.getInstance().releaseViewWebviewClient()
        InKeJsApiManager.getInstance().releaseAllHandlers()
        removeEventListener()
    }

    // 上次分享的时间,3秒内不重复分享
    private var firstTime: Long = 0

    /**
     * Each handler is keyed by the name the page calls. This runs from both initData and
     * onAttachedToWindow.
     */
    private fun registerHandler() {
        val inKeH5Service = InKeService.getInstance().inKeH5Service

        //分享内容到短信
        inKeH5Service.registerH5Handler(
            "JSShareSms",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // Payloads that are not a JSONObject are ignored. A JSONObject without
                    // shareContent also does nothing.
                    val jsonObject: JSONObject = data as? JSONObject ?: return
                    if (jsonObject.has("shareContent")) {
                        val htmlUrl = jsonObject.optString("shareContent")
                        // The shareContent string is passed as the SMS share's URL argument,
                        // tagged as a web share of the apprentice source type.
                        GaiaShareUtil.ins().shareWithSms(
                            activity,
                            htmlUrl,
                            GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                            null
                        )
                    }
                }
            })
        //我的
        inKeH5Service.registerH5Handler(
            "JSMine",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // Posts an UpdateEvent on the default bus with TAB_THIRD; JSRecommend below
                    // does the same with TAB_FIRST.
                    EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_THIRD))
                }
            })
        //推荐
        inKeH5Service.registerH5Handler(
            "JSRecommend",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_FIRST))
                }
            })
        //绑定微信
        inKeH5Service.registerH5Handler(
            "JSBindingWeiXin",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // After a successful bind, the page from the last refreshData is reloaded with
                    // fresh Atom parameters. Nothing reloads if refreshData was never called.
                    LoginNetManager.authenticateAndBind(activity, object:BindCallback{
                            override fun bindSuccess() {
                                if(!StringUtil.isEmpty(mUrl)){
                                    refreshData(mUrl)
                                }
                            }
                        })
                }
            })
        //分享收益到朋友圈
        inKeH5Service.registerH5Handler(
            "JSIncomeShareWeiXinCircle",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // The four handlers that call shareWithWX or shareWithWXCircle share
                    // firstTime, so a share from any one of them blocks all four for three
                    // seconds. For a share at time t, a call at t+2000 is skipped and a call at
                    // t+3001 proceeds. The test is strictly greater, so a call exactly 3000 ms
                    // later is also skipped.
                    if (firstTime == 0L || System
                            .currentTimeMillis() - firstTime > 3000
                    ) {
                        firstTime = System.currentTimeMillis()
                        GaiaShareUtil.ins().shareWithWXCircle(
                            activity,
                            GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_INCOME,
                            null
                        )
                    }
                }
            })
        //分享收益到微信
        inKeH5Service.registerH5Handler(
            "JSIncomeShareWeiXin",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    if (firstTime == 0L || System
                            .currentTimeMillis() - firstTime > 3000
                    ) {
                        firstTime = System.currentTimeMillis()
                        GaiaShareUtil.ins().shareWithWX(
                            activity,
                            GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_INCOME,
                            null
                        )
                    }
                }
            })
        //分享微信
        inKeH5Service.registerH5Handler(
            "JSShareWeiXin",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // The payload is parsed before the throttle check, so a skipped call still
                    // parses it. A null entity or null type falls back to the apprentice source
                    // type.
                    val jsShareEntity = JsonUtil.fromJson(
                        data.toString(),
                        JsShareEntity::class.java
                    )
                    if (firstTime == 0L || System
                            .currentTimeMillis() - firstTime > 3000
                    ) {
                        firstTime = System.currentTimeMillis()
                        GaiaShareUtil.ins().shareWithWX(
                            activity,
                            GaiaShareContent.SHARE_FROM_WEB,
                            jsShareEntity?.type ?: GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                            null
                        )
                    }
                }
            })

        //分享微信朋友圈
        inKeH5Service.registerH5Handler(
            "JSShareWeiXinCircle",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    val jsShareEntity = JsonUtil.fromJson(
                        data.toString(),
                        JsShareEntity::class.java
                    )
                    if (firstTime == 0L || System
                            .currentTimeMillis() - firstTime > 3000
                    ) {
                        firstTime = System.currentTimeMillis()
                        GaiaShareUtil.ins().shareWithWXCircle(
                            activity,
                            GaiaShareContent.SHARE_FROM_WEB,
                            jsShareEntity?.type ?: GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                            null
                        )
                    }
                }
            })
        //分享微博
        inKeH5Service.registerH5Handler(
            "JSShareWeibo",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    // The JSShareWeibo, JSShareQQ and JSShareQQZone handlers ignore the payload,
                    // always use the apprentice source type and do not check the three-second
                    // timer.
                    GaiaShareUtil.ins().shareWithWeibo(
                        activity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null
                    )
                }
            })
        //分享QQ
        inKeH5Service.registerH5Handler(
            "JSShareQQ",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    GaiaShareUtil.ins().shareWithQQ(
                        activity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null
                    )
                }
            })
        //分享QQ空间
        inKeH5Service.registerH5Handler(
            "JSShareQQZone",
            object : InKeH5Service.InKeJsNativeRespCallback {
                override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                    GaiaShareUtil.ins().shareWithQQZone(
                        activity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null
                    )
                }
            })
        inKeH5Service.registerH5Handler(
                "JSLogin",
                object : InKeH5Service.InKeJsNativeRespCallback {
                    override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                        // Opens the login route with a default config; the payload is not read.
                        Router.login(context, Router.Config.build())
                    }
                })
        inKeH5Service.registerH5Handler(
                "JSGaiaRouter",
                object : InKeH5Service.InKeJsNativeRespCallback {
                    override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
                        // Routes only when the payload is a JSONObject with a url key and the page
                        // currently shown is a Gaia page; any other case returns without doing
                        // anything.
                        val jsonObject: JSONObject = data as? JSONObject ?: return
                        if (jsonObject.has("url") && GaiaDefaultURLBuilder.isGaiaPage(webView.url)) {
                            val url = jsonObject.optString("url")
                            Router.openUrl(context, url, Router.Config.build())
                        }
                    }
                })
    }

    /**
     * 注册
     */
    private fun registerEventListener() {
        // The check keeps repeated attaches from registering this view with the bus more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun removeEventListener() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers LoginEvent here on the main thread through the onEventMainThread naming
     * convention. It acts only when a user is logged in and the current page is a Gaia page.
     */
    fun onEventMainThread(event: LoginEvent) {
        if (UserManager.ins().isLogin && GaiaDefaultURLBuilder.isGaiaPage(webView.url)) {
            val uid = UserManager.ins().uid
            val session = UserManager.ins().session
            // Calls the page's sendGaiaJsInfo with a JSON string whose action is logincomplete.
            // The uid is inserted unquoted as a number and the session as a quoted string.
            val jss = "javascript:sendGaiaJsInfo('{\"action\":\"logincomplete\",\"data\":{\"uid\":$uid,\"session\":\"$session\"}}')"
            webView.loadUrl(jss)
        }
    }

    /**
     * 通过此Client,将 css js png jpg 请求重定向到本地文件
     */
    inner class GaiaLocalWebViewClient(context: Context, webView: WebView, handler: WVJBWebViewClient.WVJBHandler, callback: InKeH5Callback) : GaiaWebViewClient(context, webView, handler, callback) {

        /**
         * String-URL form of the interception hook. Older WebView versions call this form, so it
         * repeats the same local-file logic as the request form below.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
            // This is a substring test, so it matches the extension text anywhere in the URL,
            // query included.
            if (url.contains(".css") || url.contains(".js") || url.contains(".png") || url.contains(".jpg")) {
                val newUrl = H5ZipManager.getInstance().replaceStaticUrl(url)
                // An unchanged string means there is no local replacement, and the request goes on
                // to the superclass. A changed one is treated as a file path.
                if (newUrl != url) {
                    try {
                        // The opened stream is handed to the WebResourceResponse. A UTF-8 encoding
                        // is declared for every type, images included.
                        val inputStream = FileInputStream(File(newUrl))
                        val response = WebResourceResponse(getMimeType(newUrl), "UTF-8", inputStream)
                        return response;
                    } catch (e: Exception) {
                        // If the file cannot be opened, for example because it is missing, the
                        // error is logged and the request goes to the superclass as usual.
                        Logger.log(e.toString())
                        return super.shouldInterceptRequest(view, url)
                    }
                }
            }
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * Request form of the interception hook, with the same matching, replacement and fallback
         * as the String form.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (request != null) {
                val url = request.url.toString()
                if (url.contains(".css") || url.contains(".js") ||
                        url.contains(".png") || url.contains(".jpg")) {
                    val newUrl = H5ZipManager.getInstance().replaceStaticUrl(url)
                    if (newUrl != url) {
                        try {
                            val inputStream = FileInputStream(File(newUrl))
                            val response = WebResourceResponse(getMimeType(newUrl), "UTF-8",
                                    inputStream)
                            return response
                        } catch (e: Exception) {
                            Logger.log(e.toString())
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
            // Reached only when request is null; that null is passed to the superclass as it is.
            return super.shouldInterceptRequest(view, request as WebResourceRequest?)
        }



        /**
         * Maps only js, jpg, png and css to MIME types. Any other extension, or a URL with no
         * extension, yields an empty string.
         */
        private fun getMimeType(url: String): String {
            var mimeType = ""
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            // getFileExtensionFromUrl returns an empty string when it finds no extension, which
            // leaves the empty MIME type in place.
            if (extension.length > 0) {
                when (extension) {
                    "js" -> {
                        mimeType = "text/javascript"
                    }
                    "jpg" -> {
                        mimeType = "image/jpeg"
                    }
                    "png" -> {
                        mimeType = "image/png"
                    }
                    "css" -> {
                        mimeType = "text/css"
                    }
                }
            }
            return mimeType
        }
    }

}
