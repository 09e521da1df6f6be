/*
 * Hosts the main screen: onCreate puts a MainView into main_container, routes whatever the
 * launching intent carries, starts an update check on another executor and creates the JPush
 * platform helper that onStart, onStop and onActivityResult forward to. Intents are routed in
 * priority order: a schemeurl extra, then a data URI starting with gaia, then a JSON push payload
 * whose extras become an action URL. The MainView follows resume, pause and destroy. A permission
 * result under 10001 and a settings-screen result under 10002 both lead to
 * UpdateViewImpl.installApk.
 */
package com.wellara.gaia.mainpage

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import cn.jpush.android.api.JPluginPlatformInterface
import cn.jpush.android.api.JPushInterface
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.home.MainView
import com.wellara.gaia.mainpage.home.event.BackPressEvent
import com.wellara.gaia.network.subscriber.ErrorLogSubscriber
import com.wellara.gaia.push.JPushReceiver
import com.wellara.gaia.push.PushNetManager
import com.wellara.gaia.react.BaseReactActivity
import com.wellara.gaia.router.Router
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.update.presenter.UpdatePresenter
import com.wellara.gaia.update.view.UpdateView
import com.wellara.gaia.update.view.UpdateViewImpl
import com.wellara.gaia.util.ContextLeakUtil
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.base.utils.rx.RxExecutors
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMShareAPI
import de.greenrobot.event.EventBus
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseReactActivity() {


    /**
     * Zero until the first toast, so the first back press always takes the toast branch.
     */
    private var lastBackPressTime: Long = 0

    private lateinit var contentView: ViewGroup

    private lateinit var currentView: MainView

    /**
     * Set only in startUpdate, which must have run before a 10001 permission result or a 10002
     * activity result arrives.
     */
    private lateinit var updateView: UpdateViewImpl

    private var pushPlatform: JPluginPlatformInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UMConfigure.setLogEnabled(true)

        initContentView()

        this.handleIntent(intent)

        this.scheduleUpdate()

        pushPlatform = JPluginPlatformInterface(applicationContext)

    }

    /**
     * Hands startUpdate to RxExecutors.Computation instead of running it inline in onCreate.
     */
    private fun scheduleUpdate() {
        RxExecutors.Computation.execute {
            startUpdate()
        }
    }


    private fun startUpdate() {
        updateView = UpdateViewImpl()
        updateView.init()
        UpdatePresenter(updateView as UpdateView).checkUpdate(this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Called from onCreate and onNewIntent. A non-empty schemeurl extra wins over intent data, and
     * trackLoginStart receives 3, 2 or 0 depending on which branch ran.
     */
    fun handleIntent(intent: Intent?) {
        val schemeurl = intent?.getStringExtra("schemeurl")
        if (!StringUtil.isEmpty(schemeurl)) {
            Router.route(this, schemeurl!!, Router.LoginRouteConfig.LoginRouteTarget.schemeSource())
            TrackReporter.trackLoginStart(3)
        } else if (intent?.data != null) {
            handleNotificationIntent(intent)
            TrackReporter.trackLoginStart(2)
        } else {
            TrackReporter.trackLoginStart(0)
        }
    }

    fun handleNotificationIntent(intent: Intent?) {
        if (intent?.data != null) {
            val dataStr = intent.data!!.toString()
            // Data starting with gaia is routed directly as a link; anything else must parse as a
            // JSON object, or the method returns without doing anything.
            if (dataStr.startsWith("gaia")) {
                Router.route(this, dataStr, Router.LoginRouteConfig.LoginRouteTarget.linkSource())
                return
            }

            val dataJSON = try { JSONObject(dataStr) } catch (e: JSONException) { return }
            // Only payloads with the n_extras key count as push opens: the extras become an action
            // URL for Router, the open is reported to JPush with msg_id, and the click is sent
            // through PushNetManager.
            if (dataJSON.has(getExtrasKey())) {
                val msgId = dataJSON.optString(getMsgIdKey())
                val extrasStr = dataJSON.optString(getExtrasKey())

                // 往APP显示push
                handleAction(extrasStr)?.let { Router.route(this, it, Router.LoginRouteConfig.LoginRouteTarget.linkSource()) }

                JPushInterface.reportNotificationOpened(this, msgId, 3.toByte())
                PushNetManager.addPushClick(extrasStr).subscribe(ErrorLogSubscriber("MainActivity addPushClick()"))

            }
        }
    }


    /**
     * Null input yields null. Example: {"action":"x","params":"{\"a\":1}"} passes x and a
     * JSONObject holding a=1 to JPushReceiver.buildActionUrl; an empty params string passes null
     * instead.
     */
    private fun handleAction(jsonStr: String?): String? {
        if (jsonStr != null) {
            var action: String? = null
            try {
                val extras = JSONObject(jsonStr)
                val paramsObj = extras.optString("params")

                var preParams: JSONObject? = null
                if (!StringUtil.isEmpty(paramsObj)) {
                    preParams = JSONObject(paramsObj)
                }
                action = JPushReceiver.buildActionUrl(extras.optString("action"), preParams)
            } catch (e: JSONException) {
                Logger.log(true, "MainActivity handleAction() --> JSONException : %s ", jsonStr)
            }

            // After a JSONException, action is still null and null is returned.
            return action
        }
        return null
    }


    private fun initContentView() {
        contentView = findViewById(R.id.main_container) as ViewGroup
        currentView = MainView(this)
        contentView.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        currentView?.onShow()
    }


    override fun onStart() {
        super.onStart()
        pushPlatform?.onStart(this)
    }


    override fun onResume() {
        super.onResume()
        currentView?.onTabsRefreshed()
    }

    override fun onPause() {
        super.onPause()
        currentView?.onTabsCleared()
    }

    override fun onStop() {
        super.onStop()
        pushPlatform?.onStop(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        ContextLeakUtil.release(this)
        currentView?.onDetach()
        UMShareAPI.get(this).release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10001 goes to the JPush helper. Code 10002 returns from the unknown-sources
        // settings screen and retries the install. Every other code goes to UMShareAPI.
        when (requestCode) {
            10001 -> {
                pushPlatform?.onActivityResult(this as Activity, requestCode, resultCode, data)

            }
            10002 ->
                updateView.installApk(updateView.downloadInfo.getApkPath())
            else ->
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // press again to quit
            if (currentView != null && currentView.isPlayingVideo()) {
                return true
            }
            // Two presses within 2000 ms finish the activity. Example: presses at 10000 and 11500
            // differ by 1500, so the second finishes; a press at 12500 instead differs by 2500 and
            // shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                EventBus.getDefault().post(BackPressEvent())
                Toast.makeText(this, getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
                currentView.refreshHallFragment()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If the permission is granted, the downloaded APK is installed at once; if it is denied
        // or no result comes back, the unknown-sources settings screen opens under 10002, and
        // onActivityResult then retries the install.
        if (requestCode == 10001) {
            if (grantResults.isNotEmpty() && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                updateView.installApk(updateView.downloadInfo.getApkPath())
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                startActivityForResult(intent, 10002)
            }
        }

    }


    companion object {

        private val ROM_TYPE_KEY = "rom_type"
        private val EXTRAS_KEY = "n_extras"
        private val MSG_ID_KEY = "msg_id"

        fun getExtrasKey(): String {
            return EXTRAS_KEY
        }

        fun getMsgIdKey(): String {
            return MSG_ID_KEY
        }

    }
}
