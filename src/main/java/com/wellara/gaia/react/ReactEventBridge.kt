/*
 * Sends named app events to JavaScript through React Native's device event emitter, with no
 * payload. Each method reads the application's current reactContext. While that is null the event
 * is dropped silently, so events fired before the React context exists never reach JS listeners.
 */
package com.wellara.gaia.react

import com.facebook.react.modules.core.DeviceEventManagerModule
import com.wellara.gaia.GaiaApplication

class ReactEventBridge {

    companion object {
        fun emitLoginSuccess(application: GaiaApplication) {
            // JS listeners must subscribe with these exact strings. An unmatched name is emitted
            // without any error.
            application.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("login_success", null)
        }

        fun emitLoginFailure(application: GaiaApplication) {
            application.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("login_failure", null)
        }

        fun emitLogoutSuccess(application: GaiaApplication) {
            application.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("logout_success", null)
        }

        fun emitPageResume(application: GaiaApplication) {
            application.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("page_resume", null)
        }

        fun emitPagePause(application: GaiaApplication) {
            application.reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("page_pause", null)
        }
    }
}
