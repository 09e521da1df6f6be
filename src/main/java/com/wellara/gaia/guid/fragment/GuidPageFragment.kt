/*
 * Base class for the guide pages, holding the helpers each page uses to load its guide image,
 * switch pages and run scale, fade and wave animations. Every helper reaches the hosting
 * GuidActivity through the fragment's activity. Subclasses supply startPageAnimation and
 * onStepChanged, which are called from outside this code. Views are looked up through a
 * per-fragment cache that is emptied in onDestroyView, so cached references are dropped along with
 * the view hierarchy they came from.
 */
package com.wellara.gaia.guid.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.guid.GuidActivity
import com.wellara.gaia.guid.model.GuidItemModel
import com.wellara.gaia.guid.view.GuidDialog
import com.wellara.gaia.guid.view.WaveView

abstract class GuidPageFragment : Fragment() {

    companion object

    /**
     * Subclasses set this in onCreateView; animateScale does nothing while it is null.
     */
    var contentView: ViewGroup? = null
    /**
     * Maps view ids to the views found for them and is created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    abstract fun startPageAnimation()

    abstract fun onStepChanged(step: Int)

    /**
     * The index picks the item from the activity's guide list. Only a null or empty list is
     * skipped, so callers must pass an index below the list size.
     */
    fun loadImage(simpleDraweeView: SimpleDraweeView, index: Int) {
        val guideItems = getGuidItems()
        if (guideItems != null && guideItems.size > 0) {
            simpleDraweeView.setImageURI(Uri.parse(guideItems[index].url))
        }
    }

    /**
     * The host is cast to GuidActivity, so these helpers need that activity type; a detached
     * fragment does nothing.
     */
    fun goToPage(page: Int) {
        val activity = activity
        if (activity != null) {
            (activity as GuidActivity).selectPage(page)
        }
    }

    /**
     * Returns null while the fragment is detached.
     */
    fun getGuidItems(): ArrayList<GuidItemModel>? {
        val activity = activity
        return if (activity != null) {
            (activity as GuidActivity).guidItems
        } else {
            null
        }
    }

    /**
     * Scales X and Y together from 'from' to 'to'. The listener lets the caller chain work after
     * the scale ends, as InvitingPeopleFragment does through onAnimationEnd.
     */
    @SuppressLint("ObjectAnimatorBinding")
    open fun animateScale(target: View, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener) {
        if (contentView != null) {

            val animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", from, to)
            val animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", from, to)

            val animatorSet = AnimatorSet()
            animatorSet.play(animatorScaleX).with(animatorScaleY)
            animatorSet.setDuration(duration)
            animatorSet.addListener(listener)
            animatorSet.start()
        }
    }

    /**
     * Starts a filled wave that grows from an initial radius of 50 over 5000 ms, then reveals the
     * finger hint with a 1000 ms grow-and-fade-in.
     */
    fun startWaveAnimation(waveView: WaveView, fingerView: ImageView) {
        waveView.setDuration(5000)
        waveView.setStyle(Paint.Style.FILL)
        waveView.setColor(Color.parseColor("#FB6242"))
        waveView.setInitialRadius(50F)
        waveView.setInterpolator(LinearOutSlowInInterpolator())
        waveView.start()

        fingerView.visibility = View.VISIBLE

        animateShowView(fingerView)
    }

    private fun animateShowView(view: View) {
        val animatorSet = AnimatorSet()
        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0F, 1F)
        if (scaleXAnim != null) {
            scaleXAnim.interpolator = LinearInterpolator()
            scaleXAnim.duration = 1000L
        }

        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0F, 1F)
        if (scaleYAnim != null) {
            scaleYAnim.interpolator = LinearInterpolator()
            scaleYAnim.duration = 1000L
        }

        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F)
        if (alphaAnim != null) {
            alphaAnim?.interpolator = LinearInterpolator()
            alphaAnim?.duration = 1000L
        }

        // Alpha and both scales run together, so the view grows from zero size while it fades in.
        animatorSet.play(alphaAnim).with(scaleYAnim).with(scaleXAnim)
        animatorSet.start()
    }

    fun fadeToHalf(view: View) {
        val animatorSet = AnimatorSet()
        // Animates from fully transparent to 0.5 alpha over 1000 ms, so the view first disappears
        // and then settles at half opacity.
        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 0.5.toFloat())
        if (alphaAnim != null) {
            alphaAnim?.interpolator = LinearInterpolator()
            alphaAnim?.duration = 1000L
        }

        animatorSet.play(alphaAnim)
        animatorSet.start()
    }


    fun stopWave(waveView: WaveView) {
        waveView.stop()
    }

    fun showDialog(layoutId: Int) {
        // No dialog is shown while the fragment has no context.
        val context = context
        if (context != null) {
            GuidDialog(context, layoutId)
                    .showDialog()
        }
    }

    /**
     * Returns null without caching anything if the view does not exist yet. When a lookup finds
     * nothing, null is stored, and the next call treats that null as a miss and searches again.
     */
    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Drops cached views so they are not reused after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
