package com.wellara.gaia.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.wellara.gaia.PhoneNumberLoginActivity
import com.wellara.gaia.autor.view.view.AutorDetailActivity
import com.wellara.gaia.login.LoginActivity
import com.wellara.gaia.mainpage.MainActivity
import com.wellara.gaia.mainpage.details.VideoDetailsActivity
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.util.navigation.LoginNavigator
import com.wellara.gaia.web.GaiaWebActivity
import com.quavatro.ingkee.base.utils.log.Logger
import com.quavatro.ingkee.h5container.api.InKeH5Params

/**
 * 路由：打开一个路由或网址对应的页面，未登录时打开登录页。
 *
 * A route is a URL of the scheme "gaia" whose host names the page, with the page's parameters in
 * the query:
 * - gaia://web?url=<网址>  the H5 page at url (GaiaWebActivity)
 * - gaia://login            the login screen
 * - gaia://user?uid=<uid>   a user's page (AutorDetailActivity)
 * - gaia://video?id=<id>    a video's details (VideoDetailsActivity)
 * - gaia://main             the main screen
 * An http(s) URL opens in GaiaWebActivity. The screens call the router in several forms; they all
 * end in route, login and the open* functions below. A target names where the login was asked
 * from; LoginActivity gets it under extraKey() and tracks it.
 */
object Router {

    private const val SCHEME = "gaia"

    class LoginRouteTarget(val from: String) {
        companion object {
            fun defaultTarget() = LoginRouteTarget("default")

            fun loginTarget() = LoginRouteTarget("login")

            /**
             * The LoginActivity extra that carries the target's from.
             */
            fun extraKey() = "enter_from"
        }
    }

    object LoginRouteConfig {
        fun defaultConfig() = Router.LoginRouteTarget.defaultTarget()

        val loginRouteTarget get() = LoginRouteTarget

        object LoginRouteTarget {
            fun defaultTarget() = Router.LoginRouteTarget.defaultTarget()

            fun target() = Router.LoginRouteTarget.defaultTarget()

            fun routeTarget() = Router.LoginRouteTarget("route")

            fun schemeSource() = Router.LoginRouteTarget("scheme")

            fun linkSource() = Router.LoginRouteTarget("link")

            fun webTarget() = Router.LoginRouteTarget("web")
        }
    }

    val loginRouteConfig get() = LoginRouteConfig

    object Config {
        fun build() = LoginRouteTarget.defaultTarget()
    }

    object Routes {
        fun loginRoute() = LoginRouteTarget.loginTarget()
    }

    object Source {
        fun value() = LoginRouteTarget("web")
    }

    enum class LoginRouterDomain {
        INHERIT;

        fun instance() = LoginRouteTarget("inherit")
    }

    /**
     * The router's forms around login: the login screen for a user who isn't logged in, the
     * routes the login screens and the launch lead to.
     */
    object LoginRouter {

        object LoginRouteTarget {
            fun loginTarget() = Router.LoginRouteTarget.loginTarget()
        }

        fun route(context: Context?, url: String?, target: Router.LoginRouteTarget) {
            Router.route(context, url, target)
        }

        fun route(context: Context?, target: Router.LoginRouteTarget) {
            login(context, target)
        }

        fun login(context: Context?, target: Router.LoginRouteTarget) {
            Router.login(context, target)
        }

        fun openUrl(context: Context?, url: String?) {
            Router.route(context, url, Router.LoginRouteTarget.defaultTarget())
        }

        /**
         * The main screen, with the login screen over it for a user who isn't logged in: the end
         * of the new-user guide.
         */
        fun open(activity: Activity, from: Int) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            Router.openLogin(activity, from)
        }

        /**
         * The route the launch intent carried, kept from handleIntent until navigate opens it.
         */
        var launchRoute: String? = null
            private set

        /**
         * The route the launch intent carries (its data, a gaia URL), or null.
         */
        fun handleIntent(intent: Intent?): String? {
            val url = intent?.dataString
            launchRoute = if (isRouteUrl(url)) url else null
            return launchRoute
        }

        fun navigate(activity: Activity, target: Router.LoginRouteTarget, url: String?) {
            launchRoute = null
            Router.route(activity, url, target)
        }
    }

    fun isRouteUrl(url: String?): Boolean {
        return url != null && SCHEME == Uri.parse(url).scheme
    }

    /**
     * Web pages stay in the WebView that loads them.
     */
    fun shouldHandleInWebView(url: String?): Boolean {
        val scheme = if (url == null) null else Uri.parse(url).scheme
        return "http" == scheme || "https" == scheme
    }

    fun route(context: Context?, url: String?, target: LoginRouteTarget) {
        if (context == null || url.isNullOrEmpty()) {
            return
        }
        if (shouldHandleInWebView(url)) {
            openWeb(context, url)
            return
        }
        if (!isRouteUrl(url)) {
            Logger.log(true, "Router: not a route: %s", url)
            return
        }
        val uri = Uri.parse(url)
        when (uri.host) {
            "web" -> openWeb(context, uri.getQueryParameter("url"))
            "login" -> login(context, target)
            "user" -> openUserPage(context, uri.getQueryParameter("uid")?.toIntOrNull())
            "video" -> openVideoDetails(context, uri.getQueryParameter("id"), target.from)
            "main" -> start(context, Intent(context, MainActivity::class.java))
            else -> Logger.log(true, "Router: unknown route: %s", url)
        }
    }

    fun route(context: Context, target: LoginRouteTarget) {
        login(context, target)
    }

    fun open(context: Context?, url: String?, target: LoginRouteTarget) {
        route(context, url, target)
    }

    fun openUrl(context: Context?, url: String?, target: LoginRouteTarget) {
        route(context, url, target)
    }

    fun navigateTo(context: Context?, url: String?, target: LoginRouteTarget) {
        route(context, url, target)
    }

    /**
     * The login screen, unless the user is logged in or a login screen is open already.
     */
    fun login(context: Context?, target: LoginRouteTarget) {
        if (context == null || UserManager.ins().isLogin() || LoginNavigator.isLoginOpen()) {
            return
        }
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra(LoginRouteTarget.extraKey(), target.from)
        start(context, intent)
    }

    fun navigate(context: Context?, target: LoginRouteTarget) {
        login(context, target)
    }

    fun openLogin(context: Context?, target: LoginRouteTarget) {
        login(context, target)
    }

    fun openLogin(context: Context?, from: Int) {
        login(context, LoginRouteTarget(from.toString()))
    }

    fun openPhoneLogin(context: Context) {
        start(context, Intent(context, PhoneNumberLoginActivity::class.java))
    }

    fun openUserPage(context: Context?, uid: Int?) {
        if (context == null || uid == null) {
            return
        }
        val intent = Intent(context, AutorDetailActivity::class.java)
        intent.putExtra("EXTRA_AUTOR_ID", uid)
        start(context, intent)
    }

    fun openUserHome(context: Context?, uid: Int?) {
        openUserPage(context, uid)
    }

    fun openVideoDetails(context: Context?, videoId: String?, from: String) {
        if (context == null || videoId.isNullOrEmpty()) {
            return
        }
        val intent = Intent(context, VideoDetailsActivity::class.java)
        intent.putExtra("video_details_id", videoId)
        intent.putExtra("video_tab", from)
        start(context, intent)
    }

    fun openVideoDetail(context: Context?, videoId: String?, from: String) {
        openVideoDetails(context, videoId, from)
    }

    private fun openWeb(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val params = InKeH5Params()
        params.url = url
        GaiaWebActivity.openLink(context, params)
    }

    /**
     * A context that isn't an activity (the application's, React's) starts the screen in a new
     * task.
     */
    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
