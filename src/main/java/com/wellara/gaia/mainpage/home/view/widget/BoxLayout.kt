/*
 * Shows a home-feed box as either a claimable shimmer or a countdown timer strip, switching
 * between them by toggling visibility. startCountdown ticks the remaining time into the timer text
 * once a second and switches back to the shimmer when time runs out. A shimmer tap goes to the
 * presenter when the user is logged in and to the login route otherwise. A timer tap either
 * re-expands a collapsed label or shows a tip toast. collapseTreasure and expandTreasure share
 * textHidden and the cached width.
 */
package com.wellara.gaia.mainpage.home.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellara.gaia.R
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.home.presenter.box.HomeBoxPresenter
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.util.toast.ToastUtil

import io.supercharge.shimmerlayout.ShimmerLayout

class BoxLayout : LinearLayout, View.OnClickListener {

    /**
     * Held so each new countdown and cancelCountdown can stop the running one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set from outside; while null, a logged-in shimmer tap still reports tracking but triggers no
     * box action.
     */
    var presenter: HomeBoxPresenter? = null

    /**
     * Full width of the label background, cached on the first collapse and used as the target of
     * every expand.
     */
    private var treasureTextWidth = 0
    /**
     * True while the timer label is collapsed; both animations check it, so repeated calls are
     * ignored.
     */
    private var textHidden = false

    companion object {
        private fun resolveTip() = "每4小时领取一次，收徒越多奖励越多"
    }


    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_box, this)
        val shimmer = findViewById<ShimmerLayout>(R.id.shimmerContainer)
        shimmer.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.boxTimerLayout).setOnClickListener(this)
    }

    fun showShimmer() {
        findViewById<RelativeLayout>(R.id.boxTimerLayout).visibility = View.GONE
        findViewById<ShimmerLayout>(R.id.shimmerContainer).visibility = View.VISIBLE
    }

    fun startCountdown(duration: Long) {
        // Cancelling first keeps an earlier timer from writing into the same text or flipping the
        // view back to the shimmer.
        countDownTimer?.cancel()
        findViewById<RelativeLayout>(R.id.boxTimerLayout).visibility = View.VISIBLE
        findViewById<ShimmerLayout>(R.id.shimmerContainer).visibility = View.GONE

        countDownTimer = object : CountDownTimer(duration, 1_000L) {
            // Runs only when time runs out; cancel does not call it.
            override fun onFinish() = showShimmer()

            override fun onTick(milliSeconds: Long) {
                // Whole seconds by truncation, so 59,999 ms remaining shows 00:00:59.
                findViewById<TextView>(R.id.treasureTimerText).text = formatCountdown(milliSeconds / 1000)
            }
        }.also { it.start() }

    }

    /**
     * Splits a second count into HH:MM:SS, e.g. 3725 gives 01:02:05; hours are taken modulo 24, so
     * 90000 seconds prints 01:00:00.
     */
    private fun formatCountdown(seconds: Long): String {
        val sec = seconds % 60
        val min = seconds / 60 % 60
        val hour = seconds / 3600 % 24
        return String.format("%02d:%02d:%02d", hour, min, sec)
    }

    fun showTakenDialog(context: Context?, reward: Int) {
        context?.let {
            BoxTakenDialog(it).showReward(reward)
        }
    }

    override fun onClick(view: View?) {
        if (view == findViewById<ShimmerLayout>(R.id.shimmerContainer)) {
            onShimmerClick()
        } else if (view == findViewById<RelativeLayout>(R.id.boxTimerLayout)) {
            toggleTreasure()
        }
    }

    /**
     * When the label is already showing, a tap only shows the tip toast.
     */
    private fun toggleTreasure() {
        if (textHidden) {
            expandTreasure()
        } else {
            ToastUtil.show(resolveTip())
        }
    }

    private fun onShimmerClick() {
        if (UserManager.ins().isLogin()) {
            presenter?.onBoxClick()
            TrackReporter.trackFeedBox()
        } else {
            context?.let {
                Router.route(it, Router.loginRouteConfig.loginRouteTarget.target())
            }
        }
    }

    fun collapseTreasure() {
        if (!textHidden) {
            textHidden = true
            findViewById<TextView>(R.id.treasureTimerText).visibility = View.GONE
            // Before the view is measured this reads 0, and it is read again on the next collapse.
            if (treasureTextWidth == 0) {
                treasureTextWidth = findViewById<ImageView>(R.id.treasureTextBg).measuredWidth
            }
            // Shrinks the background to 0 over one second, writing the width back into
            // layoutParams each frame so the view is laid out again.
            ValueAnimator.ofInt(treasureTextWidth, 0).apply {
                addUpdateListener {
                    val value = animatedValue as Int
                    findViewById<ImageView>(R.id.treasureTextBg).layoutParams.let {
                        it.width = value
                        findViewById<ImageView>(R.id.treasureTextBg).layoutParams = it
                    }
                }
                duration = 1000
                start()
            }
        }
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    private fun expandTreasure() {
        if (textHidden) {
            textHidden = false
            // Grows the background back from 0 to the cached width; the label text becomes visible
            // only when the animation ends.
            ValueAnimator.ofInt(0, treasureTextWidth).apply {
                addUpdateListener {
                    val value = animatedValue as Int
                    findViewById<ImageView>(R.id.treasureTextBg).layoutParams.let {
                        it.width = value
                        findViewById<ImageView>(R.id.treasureTextBg).layoutParams = it
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // A collapse during the one-second expand sets textHidden again, so the
                        // label stays hidden instead of reappearing over a collapsed background.
                        if (textHidden) {
                            findViewById<TextView>(R.id.treasureTimerText).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.treasureTimerText).visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                duration = 1000
                start()
            }
        }
    }
}
