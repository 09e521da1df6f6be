package com.wellara.gaia.util

import android.util.Base64

object Base64Util {

    /**
     * The UTF-8 text that [text] encodes in base64; "" for null.
     */
    fun decode(text: String?): String {
        if (text == null) {
            return ""
        }
        return String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
    }
}
