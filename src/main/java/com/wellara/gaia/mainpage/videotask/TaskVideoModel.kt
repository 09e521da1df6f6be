package com.wellara.gaia.mainpage.videotask

import com.wellara.gaia.network.BaseModel

/**
 * @Description:视频任务 对象模型
 *
 */
data class TaskVideoModel(var status :Int , var gold : Int, //奖励 金币数
                          var duration: Int, //剩余任务时间（秒）
                          var url: String, //分享链接
                          var total : Int //总共完成的任务时间（秒）
                         ):BaseModel()
