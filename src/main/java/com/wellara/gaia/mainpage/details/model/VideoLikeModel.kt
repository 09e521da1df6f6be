/*
 * Response body holding a like total, left null when the JSON omits it.
 */
package com.wellara.gaia.mainpage.details.model

import com.wellara.gaia.network.BaseModel

class VideoLikeModel : BaseModel(){
    var total: Int? = null
}
