/*
 * Server response model wrapping share image request data.
 */
package com.wellara.gaia.share

import com.wellara.gaia.network.BaseModel

data class ShareImageReqModel(var data: ShareImageReqModelData) : BaseModel()
