package com.wellara.gaia.guid.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.wellara.gaia.R
import com.wellara.gaia.guid.ViewPagerIndicator

/**
 * A row of dots, one per page; the current page's dot is drawn in the selected colour.
 */
class GuidPagerIndicator(context: Context, attrs: AttributeSet) : ViewPagerIndicator(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = dimenPixelSize(R.dimen.guid_indicator_radius)
    private val spacing = dimenPixelSize(R.dimen.guid_indicator_spacing)
    private var current = 0

    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageChosen(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        val width = if (count > 0) count * 2 * radius + (count - 1) * spacing else 0
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(2 * radius + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cy = paddingTop + radius.toFloat()
        for (i in 0 until pageCount) {
            paint.color = ContextCompat.getColor(context, if (i == current) R.color.guid_indicator_selected else R.color.guid_indicator_normal)
            canvas.drawCircle(paddingLeft + radius + i * (2 * radius + spacing).toFloat(), cy, radius.toFloat(), paint)
        }
    }
}
