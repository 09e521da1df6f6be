/*
 * Bridge handler that ignores whatever data the page sends and always answers its callback with
 * one fixed acknowledgement string.
 */
package com.wellara.gaia.widget

import com.quavatro.ingkee.h5container.api.InKeH5Service
import com.quavatro.ingkee.h5container.impl.WVJBWebViewClient

class AlertEchoHandler : WVJBWebViewClient.WVJBHandler {
    override fun request(data: Any,
                         callback: InKeH5Service.InKeJsResponseCallback) {
        callback.callback("Native Received From Js!")
    }
}
