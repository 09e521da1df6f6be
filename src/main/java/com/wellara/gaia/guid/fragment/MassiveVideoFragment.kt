/*
 * Guide page that simulates a video task. On step 1 it advances the task video view's progress
 * from 1 to 100, shows a dialog, dims the top view, and later switches to page 2, using delayed
 * runnables on the UI handler. Every posted runnable is kept in a field or in progressTasks so
 * onDestroy can remove it.
 */
package com.wellara.gaia.guid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.videotask.TaskVideoView
import com.quavatro.ingkee.base.ui.handler.UiHandler

class MassiveVideoFragment: GuidPageFragment() {
    class MassiveProgressTask(private val group: ViewGroup, private val progress: Int): Runnable {

        override fun run() {
            val taskVideoView = group.findViewById<TaskVideoView>(R.id.task_video_view)
            taskVideoView.setProgress(progress)
        }
    }

    private var progressTask: Runnable? = null
    private val progressTasks = ArrayList<Runnable>()
    private var dialogTask: Runnable? = null
    private var dismissTask: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.layout_detail_massive_video, container, false) as ViewGroup?
        return contentView!!
    }

    private fun scheduleProgress() {
        val group = contentView

        if (group != null) {
            // Task n runs at n × 20 ms, so progress 1 arrives at 20 ms and 100 at 2000 ms, the
            // same delay as the dialog.
            for (progress in 1..100) {
                val task = MassiveProgressTask(group, progress)
                progressTask = task
                progressTasks.add(task)

                UiHandler.postDelayed(task, progress * 20L)
            }

            dialogTask = Runnable {
                showDialog(R.layout.layout_detail_massive_dialog)
            }

            UiHandler.postDelayed(dialogTask, 2000L)
        }
    }

    override fun startPageAnimation() {
        val group = contentView

        if (group != null) {

            val massiveVideoView = group.findViewById<SimpleDraweeView>(R.id.massive_video)
            loadImage(massiveVideoView, 1)
        }
    }

    override fun onStepChanged(step: Int) {
        if (step == 1) {

            scheduleProgress()

            // The non-null assertion expects the top view to be in the layout by step 1.
            val topMassiveView = findCachedView(R.id.top_massive_view)!!
            fadeToHalf(topMassiveView)

            dismissTask = Runnable {
                goToPage(2)
            }
            // The guide moves on at 4000 ms, about 2000 ms after the dialog appears.
            UiHandler.postDelayed(dismissTask, 4000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes all 100 progress runnables and then empties the list.
        progressTasks.forEach { UiHandler.removeCallbacks(it) }
        progressTasks.clear()
        UiHandler.removeCallbacks(dialogTask)
        UiHandler.removeCallbacks(dismissTask)
    }
}
