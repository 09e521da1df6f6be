package com.wellara.gaia.util.toast

/**
 * Another name for ToastUtil.
 */
object ToastHelper {

    fun show(msg: String?) {
        ToastUtil.show(msg)
    }
}
