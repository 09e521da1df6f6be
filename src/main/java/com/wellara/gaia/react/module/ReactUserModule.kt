/*
 * Answers two React Native queries through promises, resolving each with a one-key map read from a
 * singleton: the login state from UserManager and the atom string from AtomManager.
 */
package com.wellara.gaia.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.wellara.gaia.network.atom.AtomManager
import com.wellara.gaia.user.UserManager

class ReactUserModule(context: ReactApplicationContext): ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "ReactUserModule"
    }

    @ReactMethod
    fun isLogin(promise: Promise){
        val map = Arguments.createMap()
        map.putBoolean("isLogin", UserManager.ins().isLogin)
        // The promise is only resolved and never rejected, so JavaScript reads the flag from the
        // map's isLogin key.
        promise.resolve(map)
    }

    @ReactMethod
    fun getAtom(promise: Promise){
        val map = Arguments.createMap()
        map.putString("atom", AtomManager.getInstance().atom())
        promise.resolve(map)
    }
}
