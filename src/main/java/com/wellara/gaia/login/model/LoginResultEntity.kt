package com.wellara.gaia.login.model

import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.user.model.UserEntity

/**
 * Login result: the uid and session of the logged-in user and the user's profile. For the 904
 * answer, extra_list holds the lines shown under the message.
 */
class LoginResultEntity : BaseModel() {
    var uid: Int = 0
    var session: String? = null
    var user: UserEntity? = null
    var extra_list: ArrayList<String> = ArrayList()
}
