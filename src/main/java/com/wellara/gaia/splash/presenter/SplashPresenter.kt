package com.wellara.gaia.splash.presenter

import com.wellara.gaia.splash.SplashContract

/**
 * A launch with a route opens it; otherwise the first run opens the new-user guide and every
 * later run the main screen.
 */
class SplashPresenter(private var view: SplashContract.View?, private val model: SplashContract.Model?) : SplashContract.Presenter {

    override fun start() {
        val view = view ?: return
        if (model?.hasLaunchRoute() == true) {
            view.openScheme()
        } else if (model?.isFirstRun() == true) {
            model.setGuideShown()
            view.navigateToGuide()
        } else {
            view.navigateToMain()
        }
    }

    override fun stop() {
        view = null
    }
}
