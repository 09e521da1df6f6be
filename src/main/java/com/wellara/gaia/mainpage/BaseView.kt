/*
 * Contract by which a view receives the presenter that drives it.
 */
package com.wellara.gaia.mainpage

interface BaseView<T> {

    fun setPresenter(presenter: T)
}
