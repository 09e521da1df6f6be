/*
 * Guide page that walks the user through accepting. On step 3 it waits 500 ms, then scales the
 * accept button from 0.5 to 0.75 over 1000 ms. When that scale ends, it starts the wave and finger
 * hint and dims the top view to half alpha. Tapping the page image stops the wave, hides the hint
 * and the button, shows a dialog, and switches to page 4 after 2000 ms. The fragment acts as its
 * own animation listener.
 */
package com.wellara.gaia.guid.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.guid.view.WaveView
import com.quavatro.ingkee.base.ui.handler.UiHandler

class InvitingPeopleFragment: GuidPageFragment(), Animator.AnimatorListener {
    /**
     * Receives the layout and the fragment explicitly and passes the fragment as the scale
     * listener, so the fragment's onAnimationEnd runs when the scale finishes.
     */
    class AcceptTask(private val group: ViewGroup, private val fragment: InvitingPeopleFragment): Runnable {

        override fun run() {
            val acceptingView = group.findViewById<ImageView>(R.id.immediately_accepting)
            fragment.animateScale(acceptingView, 0.5F, 0.75F, 1000L, fragment)
        }

    }

    /**
     * These are kept so onDestroyView can remove the pending page switch and the scheduled accept
     * animation.
     */
    private var dismissTask: Runnable? = null
    private var acceptTask: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.layout_inviting_people, container, false) as ViewGroup
        return contentView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val group = contentView
        if (group != null) {
            val createAcceptingButton = group.findViewById<SimpleDraweeView>(R.id.inviting_people)
            createAcceptingButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Both lookups return the same cached accepting_wave_layout; if the view or
                    // its child is missing, that step is skipped.
                    val acceptingWaveView = findCachedView(R.id.accepting_wave_layout)
                    if (acceptingWaveView != null) {
                        val waveView = acceptingWaveView.findViewById<WaveView>(R.id.wave)
                        if (waveView != null) {
                            stopWave(waveView)
                        }
                    }

                    val acceptWaveLayout = findCachedView(R.id.accepting_wave_layout)
                    if (acceptWaveLayout != null) {
                        val fingerView = acceptWaveLayout.findViewById<ImageView>(R.id.finger_view)
                        if (fingerView != null) {
                            fingerView.visibility = View.GONE
                        }
                    }

                    // The cast expects the layout to contain this ImageView.
                    val acceptingButton = findCachedView(R.id.immediately_accepting) as ImageView
                    acceptingButton.visibility = View.GONE

                    showDialog(R.layout.layout_immediately_accepting_dialog)

                    // Each click replaces dismissTask, so onDestroyView can remove only the most
                    // recent posting.
                    dismissTask = Runnable {
                        goToPage(4)
                    }
                    UiHandler.postDelayed(dismissTask, 2000L)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val acceptingWaveView = findCachedView(R.id.accepting_wave_layout)
        if (acceptingWaveView != null) {
            val waveView = acceptingWaveView.findViewById<WaveView>(R.id.wave)
            if (waveView != null) {
                stopWave(waveView)
            }
        }

        // Cancels the delayed work so the page switch and the accept animation do not start after
        // the view is gone.
        UiHandler.removeCallbacks(dismissTask)
        UiHandler.removeCallbacks(acceptTask)

        clearViewCache()
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * Runs after AcceptTask's scale finishes; the same wave layout holds both the wave and the
     * finger hint.
     */
    override fun onAnimationEnd(animation: Animator?) {
        val group = contentView
        if (group != null) {
            val acceptAnimView = group.findViewById<View>(R.id.accepting_wave_layout)
            val waveView = acceptAnimView.findViewById<WaveView>(R.id.wave)

            val fingerContainer = group.findViewById<View>(R.id.accepting_wave_layout)
            val fingerView = fingerContainer.findViewById<ImageView>(R.id.finger_view)

            startWaveAnimation(waveView, fingerView)

            val topInvitingView = group.findViewById<View>(R.id.top_inviting_view)
            fadeToHalf(topInvitingView)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun startPageAnimation() {
        val group = contentView
        if (group != null) {
            val invitingPeopleView = group.findViewById<SimpleDraweeView>(R.id.inviting_people)
            // This page uses guide item index 3.
            loadImage(invitingPeopleView, 3)
        }
    }

    override fun onStepChanged(step: Int) {
        // Only step 3 starts this page's sequence; other steps are ignored.
        if (step == 3) {

            val group = contentView
            if (group != null) {

                acceptTask = AcceptTask(group, this)
                UiHandler.postDelayed(acceptTask, 500L)
            }

        }
    }
}
