/*
 * Response body for a push-click report, echoing the five request fields, all nullable.
 */
package com.wellara.gaia.push

import com.wellara.gaia.network.BaseModel

data class PushResultModel(var push_code: String?,
                           var oper_code: String?,
                           var video_id: String?,
                           var from_platform: String?,
                           var from_uid: Int?) : BaseModel()
