/*
 * Launch screen that initializes the app, keeps any scheme URL from the launching intent, and
 * hands the routing decision to a SplashPresenter. The presenter drives the outcome through
 * navigateToMain, navigateToGuide or openScheme, each of which starts the next screen and finishes
 * this one so the splash leaves the back stack. onCreate also calls LoginNavigator and starts a
 * load of the "rec" tab with a count of 20.
 */
package com.wellara.gaia.splash

import android.content.Intent
import android.os.Bundle
import com.wellara.gaia.R
import com.wellara.gaia.guid.GuidActivity
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.mainpage.MainActivity
import com.wellara.gaia.repository.Repository
import com.wellara.gaia.router.Router.LoginRouter
import com.wellara.gaia.splash.model.SplashModel
import com.wellara.gaia.splash.presenter.SplashPresenter
import com.wellara.gaia.AppInitializer
import com.wellara.gaia.util.navigation.LoginNavigator
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.text.StringUtil

class SplashActivity : BaseActivity(), SplashContract.View {
    private var schemeUrl: String? = null
    private var presenter: SplashContract.Presenter? = null
    private var presenterModel: SplashContract.Model? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AppInitializer.init(this)
        // Read before the presenter starts, so any navigation callback can forward it.
        schemeUrl = LoginRouter.handleIntent(intent)
        presenterModel = SplashModel()
        presenter = SplashPresenter(this, presenterModel)
        presenter!!.start()
        LoginNavigator.navigate(this)

        //触發一次預載入
        Repository.getRepository(GlobalContext.getAppContext()).createTabRepository().load("rec", 20)
    }

    override fun navigateToMain() {
        // 首先进入主框架
        val intent = Intent(this, MainActivity::class.java)
        // Only a non-empty URL is passed on, under the "schemeurl" extra.
        if (!StringUtil.isEmpty(schemeUrl)) {
            intent.putExtra("schemeurl", schemeUrl)
        }
        startActivity(intent)
        finish()
    }

    override fun navigateToGuide() {
        startActivity(Intent(this, GuidActivity::class.java))
        finish()
    }

    override fun openScheme() {
        LoginRouter.navigate(this, LoginRouter.LoginRouteTarget.loginTarget(), schemeUrl)
        finish()
    }

    override fun onDestroy() {
        // The safe call skips stop() if presenter was never assigned.
        presenter?.stop()
        super.onDestroy()
    }
}
