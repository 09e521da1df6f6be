package com.wellara.gaia.util

import com.wellara.gaia.util.toast.ToastUtil

/**
 * Another name for ToastUtil.
 */
object AppToast {

    fun show(msg: String?) {
        ToastUtil.show(msg)
    }
}
