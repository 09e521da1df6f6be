package com.wellara.gaia.util

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.quavatro.ingkee.base.utils.GlobalContext
import java.util.UUID

object AppUtils {

    private const val PREFS = "app"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_TRACK_DISABLED = "track_disabled"

    /**
     * ANDROID_ID, or where the device gives none, an id made once and kept in the preferences.
     */
    @JvmStatic
    fun getDeviceId(): String {
        val androidId = Settings.Secure.getString(GlobalContext.getAppContext().contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        return preferences().getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            preferences().edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    /**
     * The global tracking switch, the flag "track_disabled" in the preferences "app": while it is
     * set, no event is sent.
     */
    @JvmStatic
    fun isTrackDisabled(): Boolean {
        return preferences().getBoolean(KEY_TRACK_DISABLED, false)
    }

    private fun preferences(): SharedPreferences {
        return GlobalContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }
}
