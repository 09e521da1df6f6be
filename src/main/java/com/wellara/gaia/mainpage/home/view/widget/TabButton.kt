/*
 * Tab bar item that inflates an icon, a label and a badge from a layout and fills the icon and
 * label from tab_button attributes. MainTabHost sets its selected state and calls resetBadge, and
 * spinIcon plays a short rotation on the icon.
 */
package com.wellara.gaia.mainpage.home.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellara.gaia.R
import com.wellara.gaia.widget.BadgeView

class TabButton : RelativeLayout {
    private var mTabIcon: ImageView? = null
    private var mTabText: TextView? = null
    private var tabStyle = 0
    private var badge: BadgeView? = null

    /**
     * This constructor skips inflation, so the icon, label and badge stay null and every method
     * below leaves them untouched.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, arg: AttributeSet) : super(context, arg) {
        initViews(context, arg)
    }

    constructor(context: Context, arg: AttributeSet, defStyleAttr: Int) : super(context, arg, defStyleAttr) {
        initViews(context, arg)
    }

    private fun initViews(context: Context, attr: AttributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.main_tab_bar, this)
        mTabIcon = view.findViewById<View>(R.id.main_tab_bar_icon) as ImageView
        mTabText = view.findViewById<View>(R.id.main_tab_bar_tv) as TextView
        // Read by index: 1 is the icon drawable, 2 an int style defaulting to 0, 3 the label text.
        val tbTyped = resources.obtainAttributes(attr, R.styleable.tab_button)
        val tbIcon = tbTyped.getDrawable(1)
        mTabIcon?.setImageDrawable(tbIcon)
        tabStyle = tbTyped.getInt(2, 0)
        val text = tbTyped.getString(3)
        mTabText?.text = text
        // The typed array is recycled once read and must not be used afterwards.
        tbTyped.recycle()
        badge = view.findViewById<View>(R.id.main_tab_bar_badge) as BadgeView
        badge?.reset()
    }

    fun getMainTabBarIcon(): ImageView? {
        return mTabIcon
    }

    fun getMainTabBarTv(): TextView? {
        return mTabText
    }

    fun resetBadge() {
        badge?.let {
            // Only a visible badge is reset; a hidden one is left as it is.
            if (it.isShown) {
                it.reset()
            }
        }
    }

    fun setTabBarIcon(icon: Drawable?) {
        // A null icon keeps the current one.
        if (icon == null) {
            return
        }
        mTabIcon?.let { it.setImageDrawable(icon) }
    }

    fun setTabTextColor(textColor: ColorStateList?) {
        if (mTabText != null && textColor != null) {
            mTabText?.setTextColor(textColor)
        }
    }

    fun spinIcon() {
        mTabIcon?.let {
            // Pivots at the icon's centre and turns one full circle.
            val anim = RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            with(anim) {
                // With one repeat the spin plays twice, 1000 ms in all at constant speed.
                duration = 500
                fillAfter = true//动画结束后保持动画所在位置
                repeatCount = 1//设置重复次数
                interpolator = LinearInterpolator()
            }
            it.startAnimation(anim)
        }

    }
}
