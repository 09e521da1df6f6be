/*
 * Creates a HotfixReactHost in onCreate and returns it as the ReactNativeHost. It also keeps
 * reactContext set to the latest context that the host's instance manager reports through an event
 * listener.
 */
package com.wellara.gaia

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import com.wellara.gaia.react.hotfix.HotfixReactHost

open class GaiaReactApplication : Application(), ReactApplication {

  override fun getReactNativeHost(): ReactNativeHost =
    mReactNativeHost

  /**
   * Because this is lateinit, calling getReactNativeHost before onCreate throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mReactNativeHost: HotfixReactHost

  var reactContext: ReactContext? = null
    private set

  override fun onCreate() {
    super.onCreate()
    mReactNativeHost = HotfixReactHost(this)
    registerReactInstanceListener()
  }

  private fun registerReactInstanceListener() {
    mReactNativeHost.reactInstanceManager.addReactInstanceEventListener(reactInstanceListener)
  }

  /**
   * This is initialized during construction, so it already exists when onCreate registers it, even
   * though it is declared later in the class.
   */
  private val reactInstanceListener = ReactInstanceManager.ReactInstanceEventListener { context ->
    reactContext = context
  }
}
