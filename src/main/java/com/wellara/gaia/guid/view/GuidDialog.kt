package com.wellara.gaia.guid.view

import android.content.Context
import com.wellara.gaia.R
import com.quavatro.ingkee.base.ui.dialog.BaseDialog

/**
 * Shows one of the guide's hint layouts as a dialog. The pages move on two seconds after a hint
 * appears, so the hint closes itself after that time (a tap closes it sooner).
 */
class GuidDialog(context: Context, private val layoutId: Int) : BaseDialog(context, R.style.GuidDialog) {

    private val dismissTask = Runnable {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        setContentView(layoutId)
        setCanceledOnTouchOutside(true)
        show()
        window?.decorView?.postDelayed(dismissTask, SHOW_TIME)
    }

    companion object {
        private const val SHOW_TIME = 2000L
    }
}
