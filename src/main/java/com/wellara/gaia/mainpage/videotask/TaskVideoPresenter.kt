/*
 * Fetches a video's watch-task state from the server and passes it to the view. Construction links
 * both sides, because the view is stored here and gets this presenter back through setPresenter.
 * Every request goes through reportVideoAction, whose reply is handled on the main thread: success
 * goes to updateView and anything else goes to tryTimerStart.
 */
package com.wellara.gaia.mainpage.videotask

import com.wellara.gaia.mainpage.BasePresenter
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.utils.log.Logger
import rx.android.schedulers.AndroidSchedulers

class TaskVideoPresenter(detailsView: TaskVideoContract.View2) : BasePresenter<TaskVideoContract.View2>(), TaskVideoContract.Presenter {

    private var taskView: TaskVideoContract.View2

    init {
        taskView = detailsView
        setView(taskView)
        taskView.setPresenter(this)
    }

    /**
     * Returns the view given to the constructor, and every response is routed through it.
     */
    fun clearView(): TaskVideoContract.View2 =  taskView

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun requestTaskVideoInfo(videoId: String) {
        // An empty action asks for the current state without reporting an event.
        reportVideoAction(videoId, "")
    }

    override fun reportVideoAction(videoId: String, action: String) {
        // Logged out, neither updateView() nor tryTimerStart() is called.
        if (!UserManager.ins().isLogin)
            return

        Logger.info(true, "requestTaskVideoInfo() 请求server端记录的用户观看时长。。。")
        TaskVideoNetManager.fetchTaskVideo(videoId, action).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Logger.info(true, "requestTaskVideoInfo() response it.errorCode=${it.errorCode}, it.errorMessage=${it.errorMessage}" + "it.resultEntity=${it.resultEntity}")

            if (it.isSuccessful) {
                clearView().updateView(it.resultEntity)
            } else {
                clearView().tryTimerStart()
            }
        }, { })
    }
}
