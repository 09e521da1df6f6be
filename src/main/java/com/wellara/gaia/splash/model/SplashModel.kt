package com.wellara.gaia.splash.model

import android.content.Context
import android.content.SharedPreferences
import com.wellara.gaia.router.Router
import com.wellara.gaia.splash.SplashContract
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * The guide's flag is kept in the preferences "splash", so it survives restarts.
 */
class SplashModel : SplashContract.Model {

    override fun isFirstRun(): Boolean {
        return !preferences().getBoolean(KEY_GUIDE_SHOWN, false)
    }

    override fun setGuideShown() {
        preferences().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
    }

    override fun hasLaunchRoute(): Boolean {
        return !Router.LoginRouter.launchRoute.isNullOrEmpty()
    }

    private fun preferences(): SharedPreferences {
        return GlobalContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREFS = "splash"
        private const val KEY_GUIDE_SHOWN = "guide_shown"
    }
}
