/*
 * A web page screen whose page can call native code through named handlers registered on the
 * shared InKeH5Service. openLink starts it with the InKeH5Params in the intent extras, and
 * registerHandler adds this class's handlers after the base class's. The handlers share content to
 * SMS, WeChat, WeChat moments, Weibo, QQ and QZone. They also switch the main tab and close the
 * page, bind WeChat and reload, route to a native page, or start login. The four WeChat handlers
 * share firstTime as a three-second throttle.
 */
package com.wellara.gaia.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import com.wellara.gaia.R
import com.wellara.gaia.router.Router
import com.wellara.gaia.login.BindCallback
import com.wellara.gaia.login.LoginNetManager
import com.wellara.gaia.mainpage.home.event.UpdateEvent
import com.wellara.gaia.mainpage.home.view.widget.MainTabHost
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.JsShareEntity
import com.quavatro.ingkee.base.utils.json.JsonUtil
import com.quavatro.ingkee.h5container.api.InKeH5Params
import com.quavatro.ingkee.h5container.api.InKeH5Service
import com.quavatro.ingkee.h5container.api.InKeService
import de.greenrobot.event.EventBus
import org.json.JSONObject
import java.io.Serializable

class GaiaWebActivity : GaiaWebBaseActivity() {

    companion object {
        /**
         * The params travel under the WEBKIT_PARAMS key; the cast to Serializable throws at
         * runtime if the given InKeH5Params is not serializable.
         */
        fun openLink(context: Context, params: InKeH5Params) {
            val intent = Intent(context, GaiaWebActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("WEBKIT_PARAMS", params as Serializable)
            intent.putExtras(bundle)
            if (context !is Activity) {//判断context是否为非activity类型
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//给新打开的activity添加在新的task中打开的标识
            }
            context.startActivity(intent)
        }

    }
    /**
     * Time in ms of the last WeChat share taken by the four WeChat handlers, with 0 meaning none
     * yet. All four use this one value, so a share through any of them also blocks the others.
     */
    private var firstTime:Long = 0
    /**
     * super runs first, so this class's handlers are registered after the base class's.
     */
    override fun registerHandler() {
        super.registerHandler()
        registerCallBack()
    }

    /**
     * Each handler is found by the name the page calls. params is whatever the page sent, and
     * jsCallback is never used, so no result goes back to the page.
     */
    private fun registerCallBack() {
        val h5Service = InKeService.getInstance().inKeH5Service
        h5Service.registerH5Handler("JSShareSms", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                // The page must pass a JSONObject; any other type, null included, is ignored.
                // Without shareContent nothing is shared.
                val obj = params as? JSONObject ?: return
                if (obj.has("shareContent")) {
                    val shareStr = obj.optString("shareContent")
                    GaiaShareUtil.ins().shareWithSms(this@GaiaWebActivity, shareStr, GaiaShareContent.SHARE_FROM_WEB,
                            GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                }
            }

        })

        h5Service.registerH5Handler("JSMine", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                // Posts an UpdateEvent for TAB_THIRD (MainView switches to that tab), then closes
                // this page; JSRecommend does the same with TAB_FIRST.
                EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_THIRD))
                finish()
            }
        })

        h5Service.registerH5Handler("JSRecommend", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {

                EventBus.getDefault().post(UpdateEvent(MainTabHost.TAB_FIRST))
                finish()

            }
        })

        h5Service.registerH5Handler("JSBindingWeiXin", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                // Only bindSuccess is overridden here; it reloads mUrl once the bind succeeds.
                LoginNetManager.authenticateAndBind(this@GaiaWebActivity, object : BindCallback {
                    override fun bindSuccess() {
                        Log.d("--->", "bind success")
                        loadUrl(mUrl)
                    }
                }
                )
            }
        })

        h5Service.registerH5Handler("JSIncomeShareWeiXinCircle", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                // A call is acted on only if no share was taken yet or more than 3000 ms have
                // passed. Example: a share at 10,000 ms sets firstTime, so a call at 12,500 ms
                // (2,500 later) is dropped. A call at 13,001 ms shares and becomes the new
                // firstTime, while one exactly 3000 ms later is still dropped.
                if (firstTime == 0L || (System.currentTimeMillis() - firstTime) > 3000) {
                    firstTime = System.currentTimeMillis()
                GaiaShareUtil.ins().shareWithWXCircle(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_INCOME,
                        null)
            }
        }})

        // Uses the same throttle as the moments variant; both income handlers ignore params and
        // always use the income source type.
        h5Service.registerH5Handler("JSIncomeShareWeiXin", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {

                if (firstTime == 0L || (System.currentTimeMillis() - firstTime) > 3000) {
                    firstTime = System.currentTimeMillis()

                GaiaShareUtil.ins().shareWithWX(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_INCOME,
                        null)
            }}
        })

        h5Service.registerH5Handler("JSShareWeiXin", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {

                // The page's params are read as JSON into JsShareEntity before the throttle check;
                // a missing entity or type falls back to the apprentice source.
                val data = JsonUtil.fromJson(params.toString(), JsShareEntity::class.java)

                if (firstTime == 0L || (System.currentTimeMillis() - firstTime) > 3000) {
                    firstTime = System.currentTimeMillis()
                GaiaShareUtil.ins().shareWithWX(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        data?.type?:GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null)
            }}

        })

        h5Service.registerH5Handler("JSShareWeiXinCircle", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                val data = JsonUtil.fromJson(params.toString(), JsShareEntity::class.java)

                if (firstTime == 0L || (System.currentTimeMillis() - firstTime) > 3000) {
                    firstTime = System.currentTimeMillis()
                GaiaShareUtil.ins().shareWithWXCircle(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        data?.type?:GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null)
                } }

        })

        // The Weibo, QQ and QZone shares are not throttled, ignore params and always use the
        // apprentice source type.
        h5Service.registerH5Handler("JSShareWeibo", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                GaiaShareUtil.ins().shareWithWeibo(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null)
            }

        })

        h5Service.registerH5Handler("JSShareQQ", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                GaiaShareUtil.ins().shareWithQQ(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null)
            }

        })

        h5Service.registerH5Handler("JSShareQQZone", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                GaiaShareUtil.ins().shareWithQQZone(
                        this@GaiaWebActivity,
                        GaiaShareContent.SHARE_FROM_WEB,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE,
                        null)
            }
        })

        //js->native路由，参数中带上需要的跳转route
        h5Service.registerH5Handler("JSGaiaRouter", object : InKeH5Service.InKeJsNativeRespCallback {
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                // Same JSONObject requirement as JSShareSms. A missing url, or a page that is not
                // the app's own, is ignored; otherwise it is passed to LoginRouter.route with
                // webTarget().
                val obj = params as? JSONObject ?: return
                // The check uses the WebView's URL at the moment the call arrives, looked up by id
                // each time.
                if(obj.has("url") && GaiaDefaultURLBuilder.isGaiaPage((findViewById(R.id.webview) as WebView).url)){
                    val route = obj.optString("url")
                    Router.LoginRouter.route(this@GaiaWebActivity,route,Router.LoginRouteConfig.LoginRouteTarget.webTarget())
                }
            }

        })

        //js通知native登录
        h5Service.registerH5Handler("JSLogin", object : InKeH5Service.InKeJsNativeRespCallback {
            // params are ignored; login is always started with the web target, as in JSGaiaRouter.
            override fun response(params: Any?, jsCallback: InKeH5Service.InKeJsResponseCallback?) {
                Router.LoginRouter.login(this@GaiaWebActivity,Router.LoginRouteConfig.LoginRouteTarget.webTarget())
            }

        })


    }

}
