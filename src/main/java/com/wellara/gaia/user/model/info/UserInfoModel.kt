package com.wellara.gaia.user.model.info

import com.wellara.gaia.user.UserManager
import com.wellara.gaia.user.model.UserEntity
import com.wellara.gaia.user.model.store.UserModelStore

/**
 * The logged-in user's profile as the screens show it.
 */
class UserInfoModel private constructor() {

    var user: UserEntity? = null
        private set

    /**
     * Reloads the profile: the one the login just saved in UserManager, else the stored one.
     */
    fun refresh() {
        user = UserManager.getInstance().user ?: UserModelStore.ins().load()
    }

    companion object {
        private val INSTANCE = UserInfoModel()

        @JvmStatic
        fun getInstance(): UserInfoModel {
            return INSTANCE
        }
    }
}
