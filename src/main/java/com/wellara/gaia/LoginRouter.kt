package com.wellara.gaia

import android.app.Activity
import com.wellara.gaia.router.Router

/**
 * The guide's name for the login router: Router.LoginRouter.
 */
object LoginRouter {

    fun openLogin(activity: Activity, from: Int) {
        Router.LoginRouter.open(activity, from)
    }
}
