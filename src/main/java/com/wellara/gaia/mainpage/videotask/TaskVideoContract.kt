/*
 * Declares the contract pairing the video-task view and presenter: the presenter fetches or
 * reports task progress, then either hands the result to the view or asks it to retry timing.
 */
package com.wellara.gaia.mainpage.videotask

import com.wellara.gaia.mainpage.BaseView
import com.wellara.gaia.mainpage.PresenterLifecycle

interface TaskVideoContract {

    interface View2 : BaseView<Presenter> {

        fun updateView(taskVideoModel: TaskVideoModel?)
        fun tryTimerStart()
    }

    interface Presenter : PresenterLifecycle {

        /**
         * 用户观看视频做任务.
         */
        fun requestTaskVideoInfo(videoId: String)

        /**
         * 上报当前视频的观看状态.
         * @param videoId String videoId.
         * @param action String action.
         */
        fun reportVideoAction(videoId: String, action: String)
    }
}
