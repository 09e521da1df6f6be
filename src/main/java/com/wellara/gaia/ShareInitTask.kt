/*
 * A Runnable singleton that initializes GaiaShareContent; GaiaApplication.onCreate queues it.
 */
package com.wellara.gaia

import com.wellara.gaia.share.GaiaShareContent

internal object ShareInitTask : Runnable {
    override fun run() {
        GaiaShareContent.ins().initShareContent()
    }
}
