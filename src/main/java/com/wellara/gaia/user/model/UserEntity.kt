package com.wellara.gaia.user.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * A user's public profile, as the server sends it with a login, a video or an author page.
 */
data class UserEntity(
        var uid: Int = 0,
        var nick: String? = null, //昵称
        var portrait: String? = null, //头像
        var signature: String? = null //签名
) : ProguardKeep
