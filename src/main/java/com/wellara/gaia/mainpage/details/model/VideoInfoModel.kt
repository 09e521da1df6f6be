/*
 * Response model whose single flag is read from the JSON key if_alert.
 */
package com.wellara.gaia.mainpage.details.model

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.BaseModel

class VideoInfoModel : BaseModel() {

    @SerializedName("if_alert")
    var isShow: Boolean = false

}
