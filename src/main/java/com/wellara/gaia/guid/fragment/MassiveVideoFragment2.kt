/*
 * Onboarding page that loads the first guide item's URL into the video_feed image through a Fresco
 * controller, then animates the large feed image in. When the final image is set, the controller's
 * listener hides the activity's loading state and posts a scale of feed_big 500 ms later. The
 * fragment listens to that scale animation: on start it shows feed_big, and on end it makes
 * feed_big clickable to go to page 1, starts the wave and finger hint, and fades top_view. The
 * delayed task is kept in pendingTask so onDestroyView can cancel it along with the wave.
 */
package com.wellara.gaia.guid.fragment

import android.animation.Animator
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.guid.GuidActivity
import com.wellara.gaia.guid.view.WaveView
import com.wellara.gaia.track.TrackReporter
import com.quavatro.ingkee.base.ui.handler.UiThreadHandler

class MassiveVideoFragment2: GuidPageFragment(), Animator.AnimatorListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.layout_list_massive_video, container, false) as ViewGroup
        return contentView!!
    }

    override fun onResume() {
        super.onResume()
        TrackReporter.trackRookieShow()
    }

    /**
     * Tears down the wave and any pending scale task once the view is gone, so neither runs
     * against a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val wave = contentView?.findViewById<View>(R.id.wave_layout)?.findViewById<WaveView>(R.id.wave) ?: null
        if (wave != null) {
            stopWave(wave)
        }
        if (pendingTask != null) {
            UiThreadHandler.removeCallbacks(pendingTask)
        }
    }

    override fun startPageAnimation() {
        // The elvis binds tighter than the comparison, so this reads (compareTo ?: 0) > 0: a null
        // list gives 0 and an empty list gives 0, and both are skipped; a list of 3 gives a
        // positive result and continues.
        if (getGuidItems()?.size?.compareTo(0) ?: 0 >0) {
            val url = getGuidItems()?.get(0)?.url ?: null
            if (url != null) {
                // The fragment is passed as the animator listener, so the scale animation started
                // later reports back to onAnimationStart and onAnimationEnd here.
                val controller = buildController(url, getActivity() as GuidActivity, this)
                val feed = contentView?.findViewById<SimpleDraweeView>(R.id.video_feed)
                feed?.controller = controller
                contentView?.findViewById<SimpleDraweeView>(R.id.video_feed)?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            }
        }
    }

    private fun buildController(s: String, guidActivity: GuidActivity, listener: Animator.AnimatorListener): DraweeController {
        val controllerListener = FeedControllerListener(guidActivity, listener)
        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(s))
                .setControllerListener(controllerListener)
                .build()
        return controller
    }


    /**
     * Shared between FeedControllerListener, which sets it, and onDestroyView, which removes it
     * from the UI handler.
     */
    private var pendingTask: Runnable? = null

    /**
     * Inner class, so it can reach the fragment's view and pendingTask.
     */
    inner class FeedControllerListener(private val guidActivity: GuidActivity?, private val listener: Animator.AnimatorListener) : BaseControllerListener<Any>() {

        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            guidActivity?.hideLoading()
            // Uses the fragment's current view; if it is already destroyed, nothing is posted.
            val big = view?.findViewById<ImageView>(R.id.feed_big)
            if (big != null) {
                pendingTask = FeedScaleRunnable(big)
                UiThreadHandler.postDelayed(pendingTask, 500)
            }
        }

        inner class FeedScaleRunnable(private val view: ImageView) : Runnable {
            override fun run() {
                // Scales feed_big from 0.75 to 1.0 over 1000 ms, passing on the listener given to
                // buildController.
                animateScale(view, 0.75f, 1.0f, 1000L, listener)
            }

        }

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    /**
     * Wires the next step only after the scale finishes, so feed_big cannot be tapped while it is
     * still growing.
     */
    override fun onAnimationEnd(animation: Animator?) {
        val contentView = this.contentView
        if (null != contentView) {
            contentView.findViewById<ImageView>(R.id.feed_big).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Hides feed_big before moving to page 1.
                    view!!.findViewById<View>(R.id.feed_big).visibility = View.GONE
                    goToPage(1)
                }

            })
            val wave = contentView.findViewById<View>(R.id.wave_layout).findViewById<WaveView>(R.id.wave)
            val fingerView = contentView.findViewById<View>(R.id.wave_layout).findViewById<ImageView>(R.id.finger_view)
            startWaveAnimation(wave, fingerView)
            fadeToHalf(contentView.findViewById<View>(R.id.top_view))
        }

    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        val big = contentView?.findViewById<ImageView>(R.id.feed_big)
        big?.visibility = View.VISIBLE
    }

    override fun onStepChanged(step: Int) {}
}
