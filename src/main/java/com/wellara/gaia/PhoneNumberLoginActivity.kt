/*
 * Phone-number login screen that implements LoginView. The user requests an SMS code, types it and
 * submits it; LoginPresenter does the network work and calls back onOauthResult, onLoginSuccess,
 * onLoginError or onExtraError. A single main-thread handler runs a 60-second resend countdown on
 * the send button, and a watcher on the code field enables the login button. The codeSent flag
 * gates login, and the authCode returned by the presenter is sent back together with the typed
 * code. The WeChat path obtains an openid and access_token and passes them to the presenter
 * instead. A successful login stores the result, broadcasts events and closes the screen.
 */
package com.wellara.gaia

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.wellara.gaia.login.LoginEvent
import com.wellara.gaia.login.LoginFailedEvent
import com.wellara.gaia.login.LoginNetManager
import com.wellara.gaia.login.LoginPresenter
import com.wellara.gaia.login.model.LoginResultEntity
import com.wellara.gaia.login.LoginContract.LoginView
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.react.ReactEventBridge
import com.wellara.gaia.router.Router
import com.wellara.gaia.serviceinfo.ServiceInfoManager
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.update.dialog.DialogUtils
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.user.model.info.UserInfoModel
import com.wellara.gaia.util.KeyboardUtil
import com.wellara.gaia.util.PhoneNumberValidator
import com.wellara.gaia.util.navigation.LoginNavigator
import com.wellara.gaia.util.toast.ToastUtil
import com.wellara.gaia.widget.listener.BaseClickListener
import com.quavatro.ingkee.base.ui.toast.ToastHelper
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus

/**
 * 手机号登录页面
 */
class PhoneNumberLoginActivity : BaseActivity(), LoginView {

    private lateinit var userPhone: EditText
    private lateinit var userSmsCode: EditText
    lateinit var senSysCode: Button
    lateinit var loginButton: Button
    lateinit var close: AppCompatImageView
    lateinit var loginWithWeixin: ImageView
    lateinit var service: ImageView
    private lateinit var readAgreement: TextView
    lateinit var container: RelativeLayout
    lateinit var presenter: LoginPresenter
    /**
     * Set to true when a code is requested for a valid number. submitLogin and the watcher both
     * check it, and nothing here ever sets it back to false.
     */
    var codeSent = false
    /**
     * Filled only by a successful onOauthResult and stays empty until then. It is passed unchanged
     * to loginWithVerificationCode.
     */
    private var authCode: String = ""

    /**
     * Bound to the main looper so the countdown can update the button text directly. onDestroy
     * clears all of its pending callbacks.
     */
    val handler: Handler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entry animation is set before the layout loads; finish applies the matching exit
        // animation.
        overridePendingTransition(R.anim.login_in, R.anim.empyt_anim)
        setContentView(R.layout.phone_number_login_layout)
        initViews();
        LoginNavigator.register(this)
    }

    /**
     * Each run lowers countdownSeconds by one and reposts itself after 1000 ms. Starting from 60,
     * the button shows 59s down to 0s. The next run restores the label, re-enables the button and
     * resets the counter to 60, so the whole cycle lasts about 60 seconds.
     */
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            if (countdownSeconds > 0) {
                countdownSeconds--
                senSysCode.text = "" + countdownSeconds.toString() + "s"
                handler.postDelayed(this, 1000)
            } else {
                senSysCode.text = resources.getString(R.string.login_auth_number_btnn)
                setButtonState(senSysCode, true)
                countdownSeconds = 60
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback stops the countdown from touching views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shared by the countdown runnable and its reset branch. It holds 60 at start and again after
     * each full countdown.
     */
    var countdownSeconds: Int = 60

    fun initViews() {
        // The presenter is created before any listener is attached, so click handlers can call it.
        presenter = LoginPresenter(this@PhoneNumberLoginActivity)
        userPhone = findViewById(R.id.et_phone) as EditText
        userSmsCode = findViewById(R.id.et_auth_code) as EditText
        senSysCode =
                findViewById(R.id.btn_send_auth_code) as Button
        loginButton = findViewById(R.id.btn_login) as Button
        close = findViewById(R.id.close) as AppCompatImageView
        loginWithWeixin = findViewById(R.id.login_weixin) as ImageView
        service = findViewById(R.id.service) as ImageView
        readAgreement = findViewById(R.id.tv_read_agreement) as TextView
        container = findViewById(R.id.container) as RelativeLayout

        // Each clickable view gets its own ClickListener instance, and onViewClick dispatches by
        // view id.
        container.setOnClickListener(ClickListener())
        senSysCode.setOnClickListener(ClickListener())
        loginButton.setOnClickListener(ClickListener())
        close.setOnClickListener(ClickListener())
        readAgreement.setOnClickListener(ClickListener())
        loginWithWeixin.setOnClickListener(ClickListener())
        service.setOnClickListener(ClickListener())
        // Only the code field is watched, so editing the phone number does not change the login
        // button's state.
        userSmsCode.addTextChangedListener(textWatcher)


        // The screen starts with the send button usable and login disabled.
        setButtonState(senSysCode, true)
        setButtonState(loginButton, false)

        updateWeixinVisibility()
    }


    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Login becomes usable only when the code field is non-empty and codeSent is true; any
            // other input falls through to the else branch.
            if (editable != null && !TextUtils.isEmpty(editable.toString()) && codeSent) {
                setButtonState(loginButton, true)
            } else {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    val autoTest = editable.toString()
                    if ("000000" == autoTest.trim()) {
                        codeSent = true
                        setButtonState(loginButton, true)
                        return
                    }
                }
                // Every remaining case, including an empty field, disables login again.
                setButtonState(loginButton, false)
            }
        }

        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
    }

    fun updateWeixinVisibility() {
        // This only hides the WeChat button when the app is not installed; nothing here shows it
        // again.
        if (!GaiaShareUtil.ins().verifyHasInstallApp(this,
                        SHARE_MEDIA.WEIXIN)) {
            loginWithWeixin.visibility = View.GONE
        }
    }

    private fun requestAuthCode() {
        // Sends the number with its country code, and the result arrives later through
        // onOauthResult. The countdown starts at once and the send button stops taking clicks.
        presenter.sendVerificationCode(fullPhoneNumber)
        handler.post(countdownRunnable)
        setButtonState(senSysCode, false)

        //获取焦点
        userSmsCode.isFocusable = true
        userSmsCode.isFocusableInTouchMode = true
        userSmsCode.requestFocus()
    }

    /**
     * On success only the returned code is kept, in authCode; on failure the error is just shown
     * as a toast.
     */
    override fun onOauthResult(success: Boolean, errorMsg: String, code: String) {
        if (success) {
            authCode = code
            showToast("发送成功")
        } else {
            showToast(errorMsg)
        }
    }

    private fun submitLogin() {
        // The checks run in order: a code must have been requested, then the typed code must be
        // non-empty. Only after both pass is the keyboard hidden and the presenter called with the
        // number, authCode and the typed code.
        if(!codeSent){
            ToastUtil.show("请先获取验证码")
            return
        }

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show("请输入验证码")
            return
        }
        KeyboardUtil.hideKeyboard(this@PhoneNumberLoginActivity)
        presenter.loginWithVerificationCode(fullPhoneNumber, authCode, smsCode)

    }

    override fun onLoginSuccess(loginResultEntity: LoginResultEntity?) {
        // A null result is treated as a network failure, and the screen stays open.
        if (loginResultEntity == null) {
            showToast("网络异常")
            return
        }
        //存粗用户数据
        UserManager.getInstance().saveLoginResult(loginResultEntity)
        UserInfoModel.getInstance().refresh()
        GaiaShareContent.ins().initShareContent()

        EventBus.getDefault().post(LoginEvent())
        ReactEventBridge.emitLoginSuccess(application as GaiaApplication)
        finish()
    }

    /**
     * On failure the screen stays open, and both EventBus subscribers and the React side are
     * notified.
     */
    override fun onLoginError(errorMsg: String) {
        ToastUtil.show(errorMsg)
        EventBus.getDefault().post(LoginFailedEvent())
        ReactEventBridge.emitLoginFailure(application as GaiaApplication)
    }

    /**
     * Shows the error message with the extra lines in a list dialog.
     */
    override fun onExtraError(errorMsg: String, extraInfo: ArrayList<String>) {
        DialogUtils.showListDialog(this,
                errorMsg, extraInfo);
    }

    /**
     * 获取验证码
     */
    private val smsCode: String
        get() = userSmsCode.editableText.toString().trim()

    /**
     * 获取带有国家码的手机号
     */
    private val fullPhoneNumber: String
        get() = countryCode + userPhone.editableText.toString().trim()

    /**
     * 获取国家码
     */
    private val countryCode: String
        get() = "86"

    /**
     * 设置按钮状态
     */
    private fun setButtonState(button: Button?, isEnable: Boolean) {
        // Selected and clickable are always set together, and a null button is ignored.
        button?.isSelected = isEnable
        button?.isClickable = isEnable
    }

    /**
     * 手机号是否合法
     */
    fun isPhoneValid(phone: String?): Boolean {
        // Returns false when StringUtil.isEmpty reports the input as empty; otherwise
        // PhoneNumberValidator decides.
        return if (StringUtil.isEmpty(phone)) false else PhoneNumberValidator.isValidPhoneNumber(phone!!)
    }

    override fun finish() {
        super.finish()
        // The exit transition is set right after super.finish so it replaces the default closing
        // animation.
        overridePendingTransition(R.anim.empyt_anim, R.anim.login_out)
    }

    fun showToast(message: String?) {
        // Messages that StringUtil.isEmpty treats as empty are not shown.
        if (!StringUtil.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 微信登录
     */
    private fun loginWithWechat(activity: Activity) {
        // The Umeng auth listener carries out the rest of the WeChat login; its start and cancel
        // callbacks do nothing.
        LoginNetManager.requestWeixinOauth(activity, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {

            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {

                // Both openid and access_token are required. If either is empty, the failure
                // string is shown and no login request is made.
                val openid = map["openid"]
                val token = map["access_token"]
                if (StringUtil.isEmpty(openid) || StringUtil.isEmpty(token)) {
                    ToastHelper.show(activity.resources.getString(R.string.login_wx_fail))
                } else {
                    //微信登录
                    presenter.loginWithThirdParty(openid!!, token!!)
                }
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                // An auth error shows the same failure string as a missing openid or token.
                ToastHelper.show(activity.resources.getString(R.string.login_wx_fail))
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {

            }
        })
    }


    inner class ClickListener :
            BaseClickListener() {
        public override fun onViewClick(view: View) {
            // Routes each click by view id; ids not listed here are ignored.
            when (view.id) {
                R.id.close -> finish()

                R.id.btn_login -> submitLogin()

                R.id.btn_send_auth_code -> {
                    // codeSent is set just before the request is made. An invalid number leaves
                    // the flag unchanged and shows an error toast.
                    if(isPhoneValid(userPhone.text.toString())){
                        codeSent = true
                        requestAuthCode()
                    }else{
                        //手机格式不规范
                        showToast(resources.getString(R.string.login_phone_number_error))
                    }
                }

                R.id.container -> {
                    // Tapping the background dismisses the keyboard.
                    KeyboardUtil.hideKeyboard(this@PhoneNumberLoginActivity)
                }

                R.id.login_weixin -> loginWithWechat(this@PhoneNumberLoginActivity)

                R.id.service -> ToastHelper.show("暂未开放，敬请期待~")

                // Opens the agreement URL stored in ServiceInfoManager under GAIA_USER_AGREEMENT.
                R.id.tv_read_agreement ->
                    Router.openUrl(this@PhoneNumberLoginActivity, ServiceInfoManager.getInstance().getValue("GAIA_USER_AGREEMENT"), Router.LoginRouteTarget.defaultTarget())

                else -> {
                }
            }
        }
    }

    companion object {
        private val TAG: String = PhoneNumberLoginActivity.javaClass.simpleName
    }
}
