package com.wellara.gaia.util.toast

/**
 * The app's name for the base library's toast: com.quavatro.ingkee.base.ui.toast.ToastUtil.
 */
object ToastUtil {

    fun show(msg: String?) {
        com.quavatro.ingkee.base.ui.toast.ToastUtil.show(msg)
    }

    fun showToast(msg: String?) {
        show(msg)
    }
}
