package com.wellara.gaia.splash

/**
 * 启动页：presenter 决定打开新手引导、主页还是启动链接的路由。
 */
interface SplashContract {

    interface View {
        fun navigateToMain()

        fun navigateToGuide()

        fun openScheme()
    }

    interface Presenter {
        fun start()

        fun stop()
    }

    interface Model {
        /**
         * True until the new-user guide has been opened once.
         */
        fun isFirstRun(): Boolean

        fun setGuideShown()

        /**
         * Whether the launch intent carried a route.
         */
        fun hasLaunchRoute(): Boolean
    }
}
