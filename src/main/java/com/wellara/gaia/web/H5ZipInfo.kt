/*
 * Holds an H5 zip package update for Gson, which maps snake_case JSON keys through SerializedName;
 * unannotated fields use their property names as keys.
 */
package com.wellara.gaia.web

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.network.BaseModel

data class H5ZipInfo(

    @SerializedName("update_action")
    var updateAction: Int?,

    var version: Int,

    @SerializedName("base_urls")
    var baseUrls: List<String>,

    var url: String?,

    var vcode: String,

    @SerializedName("backup_url1")
    var backupUrl1: String,

    @SerializedName("backup1_vcode")
    var backupVcode1: String

) : BaseModel()
