package com.wellara.gaia.user.model

import com.wellara.gaia.network.BaseModel

/**
 * The accounts bound to the user (handed to UserInfoListeners.onBindInfo).
 */
class UserBindInfoModel : BaseModel()
