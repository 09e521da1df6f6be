package com.wellara.gaia.widget.listener

import android.view.View

/**
 * Click listener for option rows: the click is handed to onClick2 with the tapped view.
 */
abstract class OptionClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        onClick2(v)
    }

    abstract fun onClick2(v: View)
}
