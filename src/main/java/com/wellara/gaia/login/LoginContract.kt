/*
 * Contract through which the login presenter reports success, plain errors, errors with extra
 * detail lines, and OAuth results to its view.
 */
package com.wellara.gaia.login

import com.wellara.gaia.login.model.LoginResultEntity

interface LoginContract {

    interface LoginView {

        fun onLoginSuccess(loginResultEntity: LoginResultEntity?)

        fun onLoginError(errorMsg: String)

        fun onExtraError(errorMsg: String, extraInfo: ArrayList<String>)

        fun onOauthResult(success: Boolean, message: String, type: String)

    }

}
