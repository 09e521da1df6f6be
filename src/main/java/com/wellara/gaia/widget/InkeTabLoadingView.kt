/*
 * Frame layout that inflates a progress spinner into itself and sizes both the spinner and itself
 * to a centred square one fifteenth of the screen width. Every constructor runs the same setup.
 */
package com.wellara.gaia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.wellara.gaia.R
import com.quavatro.ingkee.base.utils.GlobalContext

class InkeTabLoadingView : FrameLayout {

    constructor(context: Context) : super(context) {
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initProgress()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initProgress()
    }

    //loading动画
    private fun initProgress() {
        // Example: a screen 1080 pixels wide gives a 72-pixel square; integer division drops any
        // remainder.
        val parentSize = GlobalContext.getScreenSize().width / 15
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // the cast holds.
        val view = LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this) as FrameLayout
        val progressbar = view.findViewById<View>(R.id.loading_progressbar) as ProgressBar
        val lp = FrameLayout.LayoutParams(parentSize, parentSize)
        lp.gravity = Gravity.CENTER
        progressbar.layoutParams = lp
        // Because view is this layout, this replaces any layout params it was given from XML with
        // the fixed square.
        view.layoutParams = lp

        if (visibility == VISIBLE) show()
    }

    //显示
    fun show() {
        setVisibility(VISIBLE)
    }

}
