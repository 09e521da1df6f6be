/*
 * Base presenter that holds its view only through a WeakReference, so view can become null once
 * the view is collected. onDestroy drops that reference and unsubscribes everything added to
 * subscriptions.
 */
package com.wellara.gaia.mainpage

import rx.subscriptions.CompositeSubscription
import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class BasePresenter<T> : PresenterLifecycle {

    private var viewReference: Reference<T>? = null

    protected val subscriptions = CompositeSubscription()


    fun setView(view: T) {
        this.viewReference = WeakReference(view)
    }


    val view: T?
        get() = if (viewReference != null) viewReference!!.get() else null


    private fun clearView() {
        if (this.viewReference != null) {
            this.viewReference!!.clear()
            viewReference = null
        }

    }

    override fun onDestroy() {
        this.clearView()
        this.subscriptions.unsubscribe()
    }
}
