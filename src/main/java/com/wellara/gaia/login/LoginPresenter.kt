/*
 * Drives phone-code and third-party login: each public method subscribes to an observable from
 * LoginNetManager, moves delivery to the Android main thread and turns the ApiResponse into a call
 * on the LoginContract.LoginView given to the constructor. Sending a code hands the view a
 * request_id through onOauthResult, which the caller then passes with the code to
 * loginWithVerificationCode. Both login paths sort a response the same way: success with data goes
 * to onLoginSuccess, a failed response with error code 904 is reparsed for its extra_list, and
 * anything else becomes onLoginError. Each login outcome is also reported to TrackReporter.
 */
package com.wellara.gaia.login

import android.util.Log
import com.wellara.gaia.R
import com.wellara.gaia.login.model.BerificationModel
import com.wellara.gaia.login.model.LoginResultEntity
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.track.TrackReporter
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.json.Goson
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class LoginPresenter(var view : LoginContract.LoginView) {

    /**
     * Passed in the second slot of trackWechatAuthResult on a successful third-party login; the
     * failure paths pass the error code there instead.
     */
    val accountType = "0"

    /**
     * The view receives the server's request_id, which loginWithVerificationCode needs later, or
     * an empty id on failure.
     */
    fun sendVerificationCode(phone: String) {
        LoginNetManager.sendVerificationCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ApiResponse<BerificationModel>>() {
                    override fun onError(e: Throwable) {
                        view?.onOauthResult(false, GlobalContext.getResources().getString(R.string.network_no_avaliable_check), "")
                    }

                    override fun onNext(rsp: ApiResponse<BerificationModel>) {
                        handleResponse(rsp)
                    }

                    override fun onCompleted() {

                    }

                    private fun handleResponse(rsp: ApiResponse<BerificationModel>) {
                        // Here the presence of data alone decides success; rsp.success is not
                        // checked, unlike the login handlers.
                        if (rsp.data != null) {
                            view.onOauthResult(true, rsp.errorToastMessage ?: "", rsp.data.request_id)
                            Log.d("--->", rsp.toString())
                        } else {
                            view.onOauthResult(false, rsp.errorToastMessage, "")
                        }
                    }
                })

    }

    fun loginWithVerificationCode(phone: String, request_id: String, berificationCode: String) {
        LoginNetManager.login(phone, request_id, berificationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ApiResponse<LoginResultEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        view?.onLoginError(GlobalContext.getResources().getString(R.string.network_no_avaliable_check))
                    }

                    override fun onNext(rsp: ApiResponse<LoginResultEntity>) {
                        handleResponse(rsp)
                    }

                    private fun handleResponse(rsp: ApiResponse<LoginResultEntity>) {

                        // A login counts only when the response is marked successful and also
                        // carries data; success with null data falls through to the generic error
                        // at the end.
                        if (rsp.success && (rsp.data != null)) {
                            view?.onLoginSuccess(rsp.data)
                            TrackReporter.trackPhoneAuthResult(rsp.errorCode.toString(), rsp.errorToastMessage ?: "")
                            return
                        }


                        if (!rsp.success && rsp.errorCode == 904) {
                            // For 904 the typed data is not used: the raw body is parsed again as
                            // a LoginResultEntity to read its extra_list.
                            val resultEntity = Goson.fromJson(rsp.rawBody, LoginResultEntity::class.java)
                            view.onExtraError(rsp.errorToastMessage, resultEntity!!.extra_list)
                            TrackReporter.trackPhoneAuthResult(rsp.errorCode.toString(), rsp.errorToastMessage ?: "")
                            return
                        }


                        // Reached for every other case, including success with no data; a missing
                        // toast message falls back to the fixed literal.
                        view?.onLoginError(rsp.errorToastMessage ?: "登录失败")
                        TrackReporter.trackPhoneAuthResult(rsp.errorCode.toString(), rsp.errorToastMessage ?: "")

                    }
                })
    }

    /**
     * Same decision order as loginWithVerificationCode, but against the OAuth endpoint and
     * reporting through trackWechatAuthResult with the platform from LoginNetManager.
     */
    fun loginWithThirdParty(openId: String, access_token:String) {

        LoginNetManager.loginWithOAuth(openId,access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ApiResponse<LoginResultEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        view?.onLoginError(GlobalContext.getResources().getString(R.string.network_no_avaliable_check))
                    }

                    override fun onNext(rsp: ApiResponse<LoginResultEntity>) {
                        handleResponse(rsp)
                    }

                    private fun handleResponse(rsp: ApiResponse<LoginResultEntity>) {

                        if (rsp.success && (rsp.data != null)) {
                            view?.onLoginSuccess(rsp.data)
                            TrackReporter.trackWechatAuthResult(LoginNetManager.getWeixinPlatform(), accountType, "")
                            return
                        }


                        if (!rsp.success && rsp.errorCode == 904) {
                            val resultEntity = Goson.fromJson(rsp.rawBody, LoginResultEntity::class.java)
                            view.onExtraError(rsp.errorToastMessage, resultEntity!!.extra_list)
                            // Unlike the phone path, failures report rsp.errorMessage rather than
                            // the toast message.
                            TrackReporter.trackWechatAuthResult(LoginNetManager.getWeixinPlatform(), rsp.errorCode.toString(), rsp.errorMessage)
                            return
                        }


                        view?.onLoginError(rsp.errorToastMessage ?: "登录失败")
                        TrackReporter.trackWechatAuthResult(LoginNetManager.getWeixinPlatform(), rsp.errorCode.toString(), rsp.errorMessage)

                    }
                })

    }

}
