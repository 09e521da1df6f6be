package com.wellara.gaia.mainpage.details

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.mainpage.videotask.TaskVideoView
import com.wellara.gaia.video_tiny.state.TinyVideoToggle
import de.greenrobot.event.EventBus

/**
 * 视频详情页：VideoDetailsFragment（播放器、视频信息、相关视频）和观看视频任务的悬浮框。
 *
 * Extras: "video_details_id" the video, "video_tab" where it was opened from (a feed tab,
 * "details", "author"), and from the feed "video_position" (1-based), "refresh_num" and
 * "show_non_wifi_view" (false when the user already agreed to play on mobile data). The screen
 * handles its orientation changes itself (configChanges): the player's fullscreen button turns it
 * to landscape and hides the task view, back turns it to portrait again.
 */
class VideoDetailsActivity : BaseActivity() {

    private var taskVideoView: TaskVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_details)

        val videoId = intent.getStringExtra("video_details_id")
        taskVideoView = findViewById<TaskVideoView>(R.id.task_video_view).setVideoId(videoId)

        if (savedInstanceState == null) {
            val fragment = VideoDetailsFragment()
            fragment.arguments = Bundle().apply {
                putString("video_model_id", videoId)
                putString("from_tab", intent.getStringExtra("video_tab"))
                putInt("from_position", intent.getIntExtra("video_position", 0))
                putInt("from_refresh_num", intent.getIntExtra("refresh_num", 0))
                putBoolean("show_non_wifi_view", intent.getBooleanExtra("show_non_wifi_view", true))
            }
            supportFragmentManager.beginTransaction().replace(R.id.video_details_container, fragment).commit()
        }

        EventBus.getDefault().register(this)
    }

    fun getTaskVideoView(): TaskVideoView? = taskVideoView

    override fun onStart() {
        super.onStart()
        taskVideoView?.onStart2()
    }

    override fun onResume() {
        super.onResume()
        taskVideoView?.onResume()
    }

    override fun onPause() {
        taskVideoView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        taskVideoView?.onDestroy()
        super.onDestroy()
    }

    /**
     * The player's fullscreen button: landscape without the task view, or back to portrait.
     */
    fun onEventMainThread(event: TinyVideoToggle) {
        taskVideoView?.setHidden(event.enabled)
        requestedOrientation = if (event.enabled) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * In landscape, back leaves fullscreen as the page's back button does.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            taskVideoView?.setHidden(false)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBackPressed()
    }
}
