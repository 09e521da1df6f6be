package com.wellara.gaia.guid.model

import com.wellara.gaia.network.BaseModel

/**
 * The guide's pages, in page order.
 */
class GuidModel : BaseModel() {
    var imgs: ArrayList<GuidItemModel>? = null
}
