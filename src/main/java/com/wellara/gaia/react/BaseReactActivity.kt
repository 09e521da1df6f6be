/*
 * Activity base that hosts React Native content through the application's shared
 * ReactInstanceManager. It forwards pause, resume and destroy to that manager and passes itself as
 * the back-button handler. On create it pre-builds a cached root view, and on destroy it releases
 * every cached view.
 */
package com.wellara.gaia.react

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.wellara.gaia.GaiaApplication
import com.wellara.gaia.mainpage.BaseActivity

@SuppressLint("Registered")
open class BaseReactActivity: BaseActivity(), DefaultHardwareBackBtnHandler {

    private var reactInstanceManager: ReactInstanceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reactInstanceManager = (application as GaiaApplication).reactNativeHost.reactInstanceManager
        // Seeds the shared cache with a "Task" root view and no saved state, so fragments can
        // reuse it instead of building one.
        RNCacheViewManager.instance.createRootView(this, null, "Task")
    }


    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(this)
    }


    override fun onResume() {
        super.onResume()
        reactInstanceManager?.onHostResume(this, this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases all cached root views app-wide, not only this activity's, before the manager is
        // told the host is gone.
        RNCacheViewManager.instance.releaseAll()
        reactInstanceManager?.onHostDestroy(this)
    }


    override fun onBackPressed() {
        // With a manager present, back presses go to React. React calls invokeDefaultOnBackPressed
        // when JS does not consume the press. The elvis falls back to super only when the manager
        // is null.
        reactInstanceManager?.onBackPressed() ?: super.onBackPressed()
    }


    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                reactInstanceManager?.showDevOptionsDialog()
                return true
            }
            else -> return super.onKeyUp(keyCode, event)
        }
    }
}
