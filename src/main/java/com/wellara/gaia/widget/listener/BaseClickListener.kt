package com.wellara.gaia.widget.listener

import android.view.View

/**
 * Click listener that hands the tapped view to onViewClick.
 */
abstract class BaseClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        onViewClick(view)
    }

    protected abstract fun onViewClick(view: View)
}
