/*
 * Base for a View that draws a pager indicator: setupWithViewPager hooks it to a ViewPager, and
 * page and adapter events then reach protected hooks that subclasses override. Subclasses must
 * supply onScrolled, while onScrollStateChanged, onPageChosen and onAdapterChanged2 do nothing
 * unless overridden. An adapter change runs its hook first and then asks for a new layout, so
 * sizes based on the new adapter are measured again.
 */
package com.wellara.gaia.guid

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

abstract class ViewPagerIndicator constructor(ctx: Context, attrs: AttributeSet) : View(ctx, attrs) {

    protected var viewPager: ViewPager? = null

    private val adapterChangeListener = object : ViewPager.OnAdapterChangeListener {
        override fun onAdapterChanged(viewPager: ViewPager, adapter: PagerAdapter?, adapter1: PagerAdapter?) {
            onAdapterChanged2(viewPager, adapter, adapter1)
            requestLayout()
        }
    }

    private val pageChangeListener = PageChangeListener()

    @CallSuper
    open fun setupWithViewPager(vp: ViewPager) {
        // Listeners leave the previous pager first, so switching pagers or calling this twice with
        // the same pager never leaves two registrations firing into this view.
        viewPager?.removeOnAdapterChangeListener(adapterChangeListener)

        viewPager?.removeOnPageChangeListener(pageChangeListener)

        viewPager = vp

        viewPager?.addOnAdapterChangeListener(adapterChangeListener)
        viewPager?.addOnPageChangeListener(pageChangeListener)

        requestLayout()
    }


    protected open fun onAdapterChanged2(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {

    }


    /**
     * Private so the listener's methods stay hidden; subclasses react only through the hooks it
     * forwards to.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            onScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onPageChosen(position)
        }
    }

    protected abstract fun onScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    protected open fun onScrollStateChanged(state: Int) {

    }

    protected open fun onPageChosen(position: Int) {

    }

    protected fun dimenPixelSize(id: Int) = resources.getDimensionPixelSize(id)
}
