package com.wellara.gaia.user.model.store

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.user.model.UserEntity
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.json.Goson

/**
 * Keeps the logged-in user's profile in the preferences "user_model", so it outlives the process.
 */
class UserModelStore private constructor() {

    /**
     * Writes the profile UserManager holds now (the one the last login saved).
     */
    fun save() {
        preferences().edit().putString(KEY_USER, Gson().toJson(UserManager.ins().user)).apply()
    }

    /**
     * The profile last saved, or null when none was.
     */
    fun load(): UserEntity? {
        val json = preferences().getString(KEY_USER, null) ?: return null
        return Goson.fromJson(json, UserEntity::class.java)
    }

    private fun preferences(): SharedPreferences {
        return GlobalContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREFS = "user_model"
        private const val KEY_USER = "user"
        private val INSTANCE = UserModelStore()

        @JvmStatic
        fun ins(): UserModelStore {
            return INSTANCE
        }
    }
}
