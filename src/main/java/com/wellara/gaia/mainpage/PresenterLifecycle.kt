/*
 * Lifecycle callbacks a presenter receives; BasePresenter implements only onDestroy.
 */
package com.wellara.gaia.mainpage

interface PresenterLifecycle {

    fun onDestroy()

    fun onStart()

    fun onResume()

    fun onPause()

}
