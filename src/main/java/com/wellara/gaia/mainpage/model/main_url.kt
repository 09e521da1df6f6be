/*
 * Holds the main video address together with its URL type string.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

data class main_url(
        var url:String,
        var url_type:String
) : ProguardKeep
