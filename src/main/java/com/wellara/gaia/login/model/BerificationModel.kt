/*
 * Holds the request_id returned when a verification code is sent.
 */
package com.wellara.gaia.login.model

import com.wellara.gaia.network.BaseModel

class BerificationModel : BaseModel() {
    var request_id = ""

    override fun toString(): String {
        return "BerificationModel(request_id='$request_id')"
    }
}
