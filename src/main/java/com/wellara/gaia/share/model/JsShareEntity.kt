package com.wellara.gaia.share.model

/**
 * What an H5 page sends with JSShareWeiXin / JSShareWeiXinCircle: type is the share type
 * (GaiaShareContent.SHARE_TYPE_SOURCE_*); null lets the caller fall back to apprentice.
 */
data class JsShareEntity(var type: String? = null)
