package com.wellara.gaia.push

import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.quavatro.ingkee.network.builder.annotation.RequestParam
import com.quavatro.ingkee.network.http.param.ParamEntity

object PushNetManager {

    // 点击推送通知
    @RequestParam(urlKey = "GAIA_OPER_PUSH_CLICK_ADD", builder = GaiaDefaultURLBuilder::class)
    private class PushClickAddParam : ParamEntity() {
        var from_uid: Int = 0
        var push_code: String = ""
        var oper_code: String = ""
        var video_id: String = ""
        var from_platform: String = "push"
    }

}
