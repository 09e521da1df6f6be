package com.wellara.gaia.mine.model.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * What the user has earned so far: coins (金币) and cash (零钱, in yuan, as text).
 */
data class UserInfoProgress(
        @SerializedName("coin")
        var coin: Int = 0,
        @SerializedName("cash")
        var cash: String? = null
) : ProguardKeep
