package com.wellara.gaia.util.navigation

import android.app.Activity
import com.wellara.gaia.PhoneNumberLoginActivity
import com.wellara.gaia.login.LoginActivity
import java.lang.ref.WeakReference

/**
 * Keeps the screen the login navigation stands at: each login screen registers when it opens, and
 * the splash when the app starts. While that screen is an open login screen, the router opens no
 * second one over it.
 */
object LoginNavigator {

    private var current: WeakReference<Activity>? = null

    fun navigate(activity: Activity) {
        current = WeakReference(activity)
    }

    fun register(activity: Activity) {
        navigate(activity)
    }

    fun isLoginOpen(): Boolean {
        val activity = current?.get() ?: return false
        return !activity.isFinishing && (activity is LoginActivity || activity is PhoneNumberLoginActivity)
    }
}
