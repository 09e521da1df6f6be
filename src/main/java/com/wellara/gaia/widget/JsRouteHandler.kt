/*
 * JS bridge callback that routes to the url from a JSON payload with the default login route
 * config. It acts only while the web view shows a page that isGaiaPage accepts; other payloads are
 * dropped and the callback is never answered.
 */
package com.wellara.gaia.widget

import android.content.Context
import android.webkit.WebView

import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.router.Router
import com.quavatro.ingkee.h5container.api.InKeH5Service

import org.json.JSONObject

class JsRouteHandler(private val context: Context?, private val webView: WebView) : InKeH5Service.InKeJsNativeRespCallback {
    override fun response(data: Any?, callback: InKeH5Service.InKeJsResponseCallback?) {
        val json = data as? JSONObject ?: return
        // The url of the web view's current page is checked, so a route request is acted on only
        // while that page passes isGaiaPage.
        if(json.has("url") && GaiaDefaultURLBuilder.isGaiaPage(webView.url)){
            var url: String
            url = json.optString("url")
            Router.route(context, url, Router.LoginRouteConfig.defaultConfig())
        }
    }
}
