/*
 * Builds the login-related HTTP requests and drives the WeChat OAuth step through Umeng. Each
 * request method fills a private ParamEntity subclass whose RequestConfig names a URL key. It then
 * takes the HttpWorker instance for the global context and returns that worker's result cast to a
 * typed ApiResponse Observable for the caller to subscribe to. authenticateAndBind chains the two
 * halves: BindAuthListener receives the WeChat OAuth result and sends the bind request with the
 * current user's uid. It reports the outcome by toast and through BindCallback.
 */
package com.wellara.gaia.login

import android.app.Activity
import com.wellara.gaia.R
import com.wellara.gaia.login.model.BerificationModel
import com.wellara.gaia.login.model.LoginResultEntity
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.quavatro.ingkee.network.builder.annotation.RequestConfig
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 登录Manager
 */
object LoginNetManager {

    /**
     * Platform names sent in the request's platform field; the QQ and Alipay values are declared
     * but not referenced here.
     */
    private const val PLATFORM_WEIXIN = "weixin"
    fun getWeixinPlatform(): String {
        return PLATFORM_WEIXIN
    }

    private const val PLATFORM_PHONE = "phone"
    fun getPhonePlatform(): String {
        return PLATFORM_PHONE
    }

    private const val PLATFORM_QQ = "qq"
    private const val PLATFORM_ALIPAY = "alipay"

    /**
     * Keys read from the Umeng OAuth result map by both LoginActivity and BindAuthListener.
     */
    private const val OPEN_ID_KEY = "openid"
    fun getOpenIdKey() : String {
        return OPEN_ID_KEY
    }

    private const val ACCESS_TOKEN_KEY = "access_token"
    fun getAccessTokenKey(): String{
        return ACCESS_TOKEN_KEY
    }

    /**
     * 申请验证码
     */
    fun sendVerificationCode(phone: String): Observable<ApiResponse<BerificationModel>> {
        val httpParam = SendBerificationCodeParam()
        httpParam.phone = phone
        val http: HttpWorker = HttpWorker.getInstace(GlobalContext.get())
        // ApiResponse is given the model class so the reply can be parsed into that type; the cast
        // of the worker's result is unchecked.
        val apiResponse: ApiResponse<BerificationModel> = ApiResponse(BerificationModel::class.java)
        return http.request(httpParam, apiResponse, null, 0) as Observable<ApiResponse<BerificationModel>>
    }

    /**
     * 登录
     */
    fun login(phone: String, request_id: String, berificationCode: String): Observable<ApiResponse<LoginResultEntity>> {
        // platform keeps its phone default, and open_id and access_token stay null.
        val httpParam = ReqLoginParam()
        httpParam.phone = phone
        httpParam.code = berificationCode
        httpParam.request_id = request_id
        val http: HttpWorker = HttpWorker.getInstace(GlobalContext.get())
        val apiResponse: ApiResponse<LoginResultEntity> = ApiResponse(LoginResultEntity::class.java)
        return http.request(httpParam, apiResponse, null, 0) as Observable<ApiResponse<LoginResultEntity>>
    }

    /**
     * token 登录
     */
    fun loginWithOAuth( openId: String?,  accessToken: String?) : Observable<ApiResponse<LoginResultEntity>>{
        // Reuses ReqLoginParam and so the GAIA_LOGIN URL key; platform is switched to weixin,
        // while phone, code and request_id stay null.
        val httpParam = ReqLoginParam()
        httpParam.open_id = openId
        httpParam.access_token = accessToken
        httpParam.platform = PLATFORM_WEIXIN
        val http: HttpWorker = HttpWorker.getInstace(GlobalContext.get())
        val apiResponse: ApiResponse<LoginResultEntity> = ApiResponse(LoginResultEntity::class.java)
        return http.request(httpParam, apiResponse, null, 0) as Observable<ApiResponse<LoginResultEntity>>
    }

    /**
     * 三方绑定
     */
    fun bindThirdParty( openId: String?, accessToken: String?,  platform: String) : Observable<ApiResponse<BaseModel>>?{
        val httpParam = ReqBindParam()
        val userInfo = UserManager.ins()
        // The bind is attached to whichever uid UserManager currently holds.
        httpParam.uid = userInfo.getUid()
        httpParam.platform = platform
        httpParam.open_id = openId
        httpParam.access_token = accessToken
        val http = HttpWorker.getInstace(GlobalContext.get())
        val apiResponse = ApiResponse<BaseModel>(BaseModel::class.java)
        // The safe cast yields null instead of throwing when the result is not an Observable; the
        // generic argument is still unchecked.
        return http.request(httpParam, apiResponse, null, 0.toByte()) as? Observable<ApiResponse<BaseModel>>
    }

    /**
     * 请求授权
     */
    fun requestWeixinOauth( context: Activity,  listener: UMAuthListener) {
        // Starts Umeng's WeChat OAuth on the given activity; the outcome is delivered to the
        // listener.
        UMShareAPI.get(context).doOauthVerify(context, SHARE_MEDIA.WEIXIN, listener)
    }

    /**
     * 三方绑定授权
     */
    fun authenticateAndBind( activity: Activity,  callback: BindCallback?) {
        // In the bind variant, BindAuthListener sends the bind request itself once OAuth
        // completes.
        requestWeixinOauth(activity, BindAuthListener(activity, callback))
    }


    @RequestConfig(urlKey = "GAIA_VERIFICATION_CODE", builder = GaiaDefaultURLBuilder::class)
    private class SendBerificationCodeParam : ParamEntity() {
        /**
         * Fixed at cn and immutable, unlike the phone field.
         */
        val region = "cn"
        var phone: String = ""
    }

    @RequestConfig(urlKey = "GAIA_LOGIN", builder = GaiaDefaultURLBuilder::class)
    private class ReqLoginParam : ParamEntity() {
        var phone: String? = null
        var code: String? = null
        var request_id: String? = null
        /**
         * Defaults to phone; loginWithOAuth overwrites it with weixin.
         */
        var platform = PLATFORM_PHONE
        var open_id: String? = null
        var access_token: String? = null
    }

    /**
     * Unlike the other parameter classes, it is public and carries no RequestConfig annotation.
     */
    class UserProfileParam : ParamEntity() {
        var uids: Int = 0
    }

    @RequestConfig(urlKey = "GAIA_BIND", builder = GaiaDefaultURLBuilder::class)
    private class ReqBindParam : ParamEntity() {
        var uid: Int = 0
        /**
         * Defaults to weixin, but bindThirdParty always overwrites it with its platform argument.
         */
        var platform = PLATFORM_WEIXIN
        var open_id: String? = null
        var access_token: String? = null
    }

    /**
     * Umeng OAuth listener for the bind flow. It keeps the activity for string resources and an
     * optional callback that is called only after a successful bind.
     */
    class BindAuthListener : UMAuthListener {
        private val activity: Activity
        private val callback: BindCallback?

        constructor(activity: Activity, callback: BindCallback?) {
            this.activity = activity
            this.callback = callback
        }

        override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: Map<String, String>) {
            val openId = map[LoginNetManager.getOpenIdKey()]
            val accessToken = map[LoginNetManager.getAccessTokenKey()]
            // Only openId is checked: a missing openId stops here with the failure toast, while a
            // null accessToken is passed on as-is.
            if (StringUtil.isEmpty(openId)) {
                ToastUtil.showToast(activity.resources.getString(R.string.bind_wx_fail))
                return
            }
            val observable = LoginNetManager.bindThirdParty(openId, accessToken, LoginNetManager.getWeixinPlatform())
            // Results are handled on the main thread in doOnNext and doOnError, and subscribe()
            // with no-op consumers starts the request. If bindThirdParty returned null, nothing is sent
            // and no toast appears.
            observable?.observeOn(AndroidSchedulers.mainThread())?.doOnNext(object :Action1<ApiResponse<BaseModel>>{
                override fun call(o: ApiResponse<BaseModel>?) {
                    handleBindResult(o)
                }

            })?.doOnError(object :Action1<Throwable>{
                override fun call(o: Throwable) {
                    handleBindError(o)
                }

            })?.subscribe(Action1<ApiResponse<BaseModel>> { }, Action1<Throwable> { })
        }

        private fun handleBindResult(response: ApiResponse<BaseModel>?) {
            // A null response is ignored silently; a non-success response shows the server's own
            // message, or the generic failure text when it has none (a network failure comes as
            // a response without one).
            if (response != null) {
                if (response.isSuccess) {
                    ToastUtil.showToast(activity.resources.getString(R.string.bind_wx_success))
                    callback?.bindSuccess()
                } else {
                    ToastUtil.showToast(response.message ?: activity.resources.getString(R.string.bind_wx_fail))
                }
            }
        }

        /**
         * Any error thrown by the request shows the generic bind-failure toast; the throwable
         * itself is not inspected.
         */
        private fun handleBindError(e: Throwable) {
            ToastUtil.showToast(activity.resources.getString(R.string.bind_wx_fail))
        }

        override fun onCancel(share_media: SHARE_MEDIA, action: Int) {

        }

        override fun onStart(share_media: SHARE_MEDIA) {

        }

        /**
         * An OAuth failure shows the same bind-failure toast, while cancel and start are ignored.
         */
        override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
            ToastUtil.showToast(activity.resources.getString(R.string.bind_wx_fail))
        }
    }

}
