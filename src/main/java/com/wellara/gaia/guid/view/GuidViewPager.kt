package com.wellara.gaia.guid.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * The guide's pager. With slide off, swipes are ignored and pages change only when the code
 * selects them.
 */
class GuidViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var slide = true

    fun setSlide(slide: Boolean) {
        this.slide = slide
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return slide && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return slide && super.onTouchEvent(ev)
    }
}
