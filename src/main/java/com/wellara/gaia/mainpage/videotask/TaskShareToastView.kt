/*
 * Slides a share toast in from the left and slides it back out after a fixed pause. Each
 * constructor inflates the layout into this view, and show builds or reuses the two translation
 * animators before starting them together in a fresh AnimatorSet.
 */
package com.wellara.gaia.mainpage.videotask

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.wellara.gaia.R
import com.quavatro.ingkee.base.utils.android.AndroidUnit

class TaskShareToastView: RelativeLayout {

    private var toastView: View? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var animatorSet:AnimatorSet? = null

    constructor(context: Context):super(context){
        inflateView()
    }
    constructor(context: Context , set: AttributeSet?):super(context, set){
        inflateView()
    }
    constructor(context: Context , set: AttributeSet? , i : Int) : super(context, set, i){
        inflateView()
    }

    private fun inflateView() {
        toastView = LayoutInflater.from(context).inflate(R.layout.layout_taskvideo_share_toast, this, true)
    }

    fun show(){
        // Posting defers the work so it runs later on the UI thread through this view's queue.
        this.post{
            animatorSet = AnimatorSet()
            toastView?.visibility = View.VISIBLE
            // Animators are built once and reused by later calls; only the AnimatorSet is new each
            // time.
            if (showAnimator == null) {
                showAnimator = ObjectAnimator.ofFloat(toastView,View.TRANSLATION_X, -AndroidUnit.DP.toPx(237f),0f)
                showAnimator!!.interpolator = LinearInterpolator()
                showAnimator!!.duration = 500
            }
            if (hideAnimator == null) {
                hideAnimator = ObjectAnimator.ofFloat(toastView,View.TRANSLATION_X, 0f, -AndroidUnit.DP.toPx(237f))
                hideAnimator!!.interpolator = LinearInterpolator()
                hideAnimator!!.duration = 500
                // Both animators start together, so this delay sets how long the toast stays: it
                // slides in over 0.5 s, then slides out from 15 s to 15.5 s.
                hideAnimator!!.startDelay = 15000
            }
            animatorSet!!.play(showAnimator)!!.with(hideAnimator)
            animatorSet!!.start()
        }

    }
}
