package com.wellara.gaia.guid.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Ripple hint: while started, a new circle appears at the centre every second and grows from the
 * initial radius to the view's edge over the duration, fading out as it grows.
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var duration = 2000L
    private var initialRadius = 0f
    private var interpolator: Interpolator = LinearInterpolator()
    private var running = false

    /**
     * Start times of the circles still growing.
     */
    private val circles = ArrayList<Long>()

    private val circleCreator = object : Runnable {
        override fun run() {
            if (running) {
                circles.add(System.currentTimeMillis())
                invalidate()
                postDelayed(this, CIRCLE_INTERVAL)
            }
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setInitialRadius(radius: Float) {
        initialRadius = radius
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun start() {
        if (!running) {
            running = true
            circleCreator.run()
        }
    }

    fun stop() {
        running = false
        removeCallbacks(circleCreator)
        circles.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val maxRadius = Math.min(width, height) / 2f
        val now = System.currentTimeMillis()
        val iterator = circles.iterator()
        while (iterator.hasNext()) {
            val fraction = (now - iterator.next()).toFloat() / duration
            if (fraction >= 1f) {
                iterator.remove()
                continue
            }
            val value = interpolator.getInterpolation(fraction)
            paint.alpha = ((1f - value) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * value, paint)
        }
        if (circles.isNotEmpty()) {
            postInvalidateDelayed(FRAME_DELAY)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        running = false
        removeCallbacks(circleCreator)
    }

    companion object {
        private const val CIRCLE_INTERVAL = 1000L
        private const val FRAME_DELAY = 16L
    }
}
