/*
 * Shows the login screen with close, phone and WeChat options. Phone hands off to the phone-login
 * route and closes this screen. WeChat runs the Umeng OAuth flow through LoginNetManager and
 * passes the openid and access token to LoginPresenter. The presenter reports back through the
 * LoginView overrides. On success the result is saved, share content is initialized, an EventBus
 * event and a React bridge event announce the login, and the screen closes. On error a toast and
 * failure events are sent, or a list dialog shows extra error lines.
 */
package com.wellara.gaia.login

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.LinearLayout
import com.wellara.gaia.GaiaApplication
import com.wellara.gaia.R
import com.wellara.gaia.login.model.LoginResultEntity
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.react.ReactEventBridge
import com.wellara.gaia.router.Router
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.update.dialog.DialogUtils
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.user.model.store.UserModelStore
import com.wellara.gaia.util.navigation.LoginNavigator
import com.wellara.gaia.util.toast.ToastUtil
import com.wellara.gaia.widget.listener.OptionClickListener
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus

class LoginActivity : BaseActivity(), LoginContract.LoginView {
    /**
     * lateinit: assigned in onCreate before the click listeners are attached, so the WeChat flow
     * can always reach it.
     */
    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_layout)

        // The activity passes itself as the LoginView, so the presenter's results arrive through
        // the override methods below.
        presenter = LoginPresenter(this)
        trackEntrySource()
        bindClickListeners()
        LoginNavigator.navigate(this)
    }

    private fun trackEntrySource() {
        // The route extra is reported as the entry source only when the extras and the key are
        // present; otherwise nothing is tracked.
        intent.extras?.getString(Router.LoginRouteTarget.extraKey())?.let(TrackReporter::trackLoginOpen)
    }

    /**
     * bind close wx phone button click listener
     */
    private fun bindClickListeners() {
        findViewById<AppCompatImageView>(R.id.login_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        // Each option gets its own listener instance, and onClick2 tells them apart by the clicked
        // view.
        findViewById<LinearLayout>(R.id.v_login_phone).setOnClickListener(LoginOptionClickListener())
        findViewById<LinearLayout>(R.id.v_login_wx).setOnClickListener(LoginOptionClickListener())
    }

    inner class LoginOptionClickListener : OptionClickListener() {
        override fun onClick2(v: View) {
            // Compares the clicked view with fresh findViewById lookups; any other view matches
            // neither branch and does nothing.
            when (v) {
                findViewById<LinearLayout>(R.id.v_login_phone) -> {
                    Router.openPhoneLogin(this@LoginActivity)
                    // Phone login continues in another screen, so this one closes; the WeChat
                    // branch keeps the screen open until onLoginSuccess finishes it.
                    finish()
                }
                findViewById<LinearLayout>(R.id.v_login_wx) -> {
                    loginWithWeixin(this@LoginActivity)
                }
            }
        }

    }

    /**
     * login error callback
     */
    override fun onLoginError(errorMsg: String) {
        ToastUtil.showToast(errorMsg)

        // tell gaia login fail, for interface
        EventBus.getDefault().post(LoginFailedEvent())
        // Casts application to GaiaApplication, so a different Application class would throw
        // ClassCastException here.
        ReactEventBridge.emitLoginFailure(application as GaiaApplication)
    }

    override fun onExtraError(errorMsg: String, extraInfo: java.util.ArrayList<String>) {
        // Unlike onLoginError, this shows the message and extra lines in a dialog and posts no
        // failure events.
        DialogUtils.showListDialog(this, errorMsg, extraInfo)
    }

    override fun onLoginSuccess(loginResultEntity: LoginResultEntity?) {
        // A null result is treated as a network error: a toast is shown, the screen stays open and
        // no events are posted.
        if (loginResultEntity == null) {
            ToastUtil.showToast("网络异常")
            return
        }

        // save user info
        UserManager.ins().saveLoginResult(loginResultEntity)
        UserModelStore.ins().save()

        GaiaShareContent.ins().initShareContent()

        // tell gaia login finished, for interface
        EventBus.getDefault().post(LoginEvent())
        ReactEventBridge.emitLoginSuccess(application as GaiaApplication)

        finish()
    }

    override fun onOauthResult(success: Boolean, errorMsg: String, code: String) {
        TODO("not implemented")
    }

    /**
     * login with token
     */
    private fun loginWithWeixin(activity: Activity) {
        LoginNetManager.requestWeixinOauth(activity, object : UMAuthListener {
            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: MutableMap<String, String>) {
                // Both values are read from the Umeng result map by the keys LoginNetManager
                // defines.
                val openId = map.get(LoginNetManager.getOpenIdKey())
                val accessToken = map.get(LoginNetManager.getAccessTokenKey())
                // The !! assertions rely on StringUtil.isEmpty treating null as empty; login
                // proceeds only when both values are non-empty.
                if (!StringUtil.isEmpty(openId) && !StringUtil.isEmpty(accessToken)) {
                    presenter.loginWithThirdParty(openId!!, accessToken!!)
                } else {
                    // Fully qualified because the imported ToastUtil is a different class with the
                    // same simple name.
                    com.quavatro.ingkee.base.ui.toast.ToastUtil.showToast(activity.resources.getString(R.string.login_wx_fail))
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {

            }

            override fun onStart(share_media: SHARE_MEDIA) {

            }

            // An OAuth error shows the same WeChat-failure toast as an incomplete result map.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                com.quavatro.ingkee.base.ui.toast.ToastUtil.showToast(activity.resources.getString(R.string.login_wx_fail))
            }

        })
    }
}
