/*
 * Onboarding page built around a task image and a sign-in badge. startPageAnimation loads the task
 * image, and step 2 of onStepChanged posts SignInAnimRunnable 500 ms later to scale the badge in
 * through the overridden animateScale, with the fragment as listener. When that animation ends,
 * the wave and finger hint start inside task_wave_layout and top_task_view fades. Tapping the task
 * image stops the hint, hides the badge, shows the sign-in dialog and calls goToPage(3) 2000 ms
 * later. Both delayed runnables are kept in fields so onDestroy can remove them from the UI
 * handler.
 */
package com.wellara.gaia.guid.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.guid.view.WaveView
import com.quavatro.ingkee.base.ui.handler.UiThreadHandler

class WonderfulTaskFragment : GuidPageFragment(), Animator.AnimatorListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_wonderful_task, container, false)
        contentView = view as ViewGroup
        return contentView!!
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume; setOnClickListener replaces the earlier listener instead of adding
        // another.
        contentView?.findViewById<SimpleDraweeView>(R.id.wonderful_task)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val taskFullView = view?.findViewById<View>(R.id.task_wave_layout)
                val taskWave = taskFullView?.findViewById<WaveView>(R.id.wave) ?: null
                if (taskWave != null) {
                    stopWave(taskWave)
                }
                // Hides the finger hint together with the stopped wave so no hint is left pointing
                // at the task.
                val fingerView = view?.findViewById<View>(R.id.task_wave_layout)
                        ?.findViewById<ImageView>(R.id.finger_view)
                        ?.apply { visibility = View.GONE }
                val signInView = view!!.findViewById<ImageView>(R.id.guid_sign_in).apply { visibility = View.GONE }
                showDialog(R.layout.layout_sign_in_dialog)
                // Stored in a field so onDestroy can cancel the pending page change if the
                // fragment goes away during the 2000 ms delay.
                signInTask = object : Runnable {
                    override fun run() {
                        goToPage(3)
                    }
                }
                UiThreadHandler.postDelayed(signInTask, 2000)
            }

        })
    }

    /**
     * Runs when the badge scale set ends, which starts the wave hint only after the badge has
     * settled.
     */
    override fun onAnimationEnd(animation: Animator?) {
        val contentView = this.contentView
        if (contentView != null) {
            val wave = contentView.findViewById<View>(R.id.task_wave_layout).findViewById<WaveView>(R.id.wave)
            val fingerView = contentView.findViewById<View>(R.id.task_wave_layout).findViewById<ImageView>(R.id.finger_view)
            startWaveAnimation(wave, fingerView)
            fadeToHalf(contentView.findViewById(R.id.top_task_view))
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun startPageAnimation() {
        val contentView = this.contentView
        if (contentView != null) {
            val gift = contentView.findViewById<SimpleDraweeView>(R.id.wonderful_task)
            loadImage(gift, 2)
        }
    }

    override fun onStepChanged(step: Int) {
        // Only step 2 starts the badge animation; every other step is ignored.
        if (step == 2) {
            val contentView = this.contentView
            if (contentView != null) {
                // Kept in waveTask so onDestroy can remove it if it has not run yet.
                waveTask = SignInAnimRunnable(contentView, this)
                UiThreadHandler.postDelayed(waveTask, 500)
            }
        }
    }

    /**
     * Removes both delayed runnables so neither animates nor navigates after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        UiThreadHandler.removeCallbacks(waveTask)
        UiThreadHandler.removeCallbacks(signInTask)
    }

    /**
     * Stops the wave when the view is torn down, separately from the runnable cleanup in
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val taskWave =  view?.findViewById<View>(R.id.task_wave_layout)?.findViewById<WaveView>(R.id.wave) ?: null
        if (taskWave != null) {
            stopWave(taskWave)
        }
    }

    private var waveTask: Runnable? = null

    private var signInTask: Runnable? = null

    companion object {

        /**
         * Declared inside the companion, so it is not inner; the layout and fragment are passed in
         * explicitly.
         */
        class SignInAnimRunnable(private val group: ViewGroup, private val fragment: WonderfulTaskFragment) : Runnable {
            override fun run() {
                // Scales guid_sign_in from 0.3 to 0.67 over 1000 ms, with the fragment as listener
                // so its onAnimationEnd follows.
                fragment.animateScale(group.findViewById<ImageView>(R.id.guid_sign_in), 0.3f, 0.67f, 1000L, fragment)
            }
        }
    }

    /**
     * Plays X scale, Y scale and a fixed 0 to 20 translationY together for the same duration; for
     * example, SignInAnimRunnable gives 0.3 to 0.67 over 1000 ms. The listener is on the set, so
     * onAnimationEnd fires once after all three finish, and nothing starts while contentView is
     * null.
     */
    override fun animateScale(target: View, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener) {
        val contentView = this.contentView
        if (contentView != null) {
            val scaleX = ObjectAnimator.ofFloat(target, "scaleX", from, to)
            val scaleY = ObjectAnimator.ofFloat(target, "scaleY", from, to)
            val translateY = ObjectAnimator.ofFloat(target, "translationY", 0.0f, 20.0f)
            val set = AnimatorSet()
            set.play(scaleX).with(scaleY).with(translateY)
            set.setDuration(duration)
            set.addListener(listener)
            set.start()
        }
    }
}
