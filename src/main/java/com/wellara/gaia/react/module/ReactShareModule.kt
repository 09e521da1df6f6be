/*
 * Bridges React Native share requests to GaiaShareUtil, with one bridge method per share channel
 * and each taking a share type string. getConstants publishes the GaiaShareContent type values so
 * scripts can pass them back unchanged.
 */
package com.wellara.gaia.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil

class ReactShareModule(context: ReactApplicationContext): ReactContextBaseJavaModule(context) {

    /**
     * These mirror GaiaShareContent values and have private setters, so other Kotlin code can read
     * them but not reassign them.
     */
    companion object {
        var SHARE_TYPE_SOURCE_APPRENTICE = GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE  //徒弟
            private set
        var SHARE_TYPE_SOURCE_INCOME = GaiaShareContent.SHARE_TYPE_SOURCE_INCOME   //收益
            private set
    }

    override fun getName(): String {
        return "ReactShareModule"
    }

    override fun getConstants(): Map<String, Any>? {
        val constants = HashMap<String, Any>()
        // Each value is also its own key, so JavaScript finds a type under a name equal to its
        // value.
        constants[SHARE_TYPE_SOURCE_APPRENTICE] = GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE
        constants[SHARE_TYPE_SOURCE_INCOME] = GaiaShareContent.SHARE_TYPE_SOURCE_INCOME
        return constants
    }

    @ReactMethod
    fun shareWithWX(type: String){
        // currentActivity is null when no activity is attached, and the share is then skipped
        // without any result reaching JavaScript.
        val ac = reactApplicationContext.currentActivity
        ac?.let {
            GaiaShareUtil.ins().shareWithWX(it, GaiaShareContent.SHARE_FROM_RN, type, null)
        }
    }

    @ReactMethod
    fun shareWithCircle(type: String){
        val ac = reactApplicationContext.currentActivity
        ac?.let {
            GaiaShareUtil.ins().shareWithWXCircle(it, GaiaShareContent.SHARE_FROM_RN, type, null)
        }
    }

    @ReactMethod
    fun shareWithQQ(type: String){
        val ac = reactApplicationContext.currentActivity
        ac?.let {
            GaiaShareUtil.ins().shareWithQQ(it, GaiaShareContent.SHARE_FROM_RN, type, null)
        }
    }

    @ReactMethod
    fun shareWithFtf(type: String){
        val ac = reactApplicationContext.currentActivity
        ac?.let {
            // Unlike the other channels, this call gets no SHARE_FROM_RN source tag and no fourth
            // argument.
            GaiaShareUtil.ins().shareWithFtf(it, type)
        }
    }


}
