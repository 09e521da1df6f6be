/*
 * Bar of tab buttons that keeps at most one TabButton child selected and reports the change to a
 * single TabSelectionListener. Children are collected once inflation finishes. User taps must pass
 * canSelectTab before a tab is selected, while setChecked selects from code with fromUser false.
 */
package com.wellara.gaia.mainpage.home.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class MainTabHost(context: Context?, attr: AttributeSet?) : LinearLayout(context, attr), View.OnClickListener {
    companion object {
        /**
         * These values match a tab's position among the TabButton children only, not among all
         * children.
         */
        val TAB_FIRST = 0
        val TAB_SECOND = 1
        val TAB_THIRD = 2
    }

    private var tabButtons: ArrayList<TabButton>? = null
    /**
     * Without a listener, selecting still updates selection but neither resets the badge nor
     * reports the change.
     */
    protected var mOnCheckedChangeListener: TabSelectionListener? = null

    interface TabSelectionListener {
        fun canSelectTab(): Boolean
        fun onTabChecked(index: Int, fromUser: Boolean): Boolean
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // tabButtons stays null until this runs, so setChecked or a click before inflation
        // finishes throws.
        this.tabButtons = ArrayList()
        val count = childCount
        for (i in 0..count-1) {
            getChildAt(i).let {
                // Every child gets the click listener, but only TabButton children can be
                // selected; taps on other children match no tab and do nothing.
                it.setOnClickListener(this)
                if (it is TabButton) this.tabButtons!!.add(it)
            }
        }
    }

    fun setChecked(tabIndex: Int) {
        selectTab(tabIndex, false)
    }

    private fun selectTab(tabIndex: Int, fromUser: Boolean) {
        val count = tabButtons!!.size
        for (i in 0..count-1) {
            val tab = tabButtons!![i]
            tab.isSelected = (tabIndex == i)
            // An index outside the list leaves every tab deselected and notifies no one; the value
            // returned by onTabChecked is not used.
            if (tabIndex == i && mOnCheckedChangeListener != null) {
                tab.resetBadge()
                mOnCheckedChangeListener!!.onTabChecked(tabIndex, fromUser)
            }
        }
    }

    override fun onClick(v: View) {
        if (v is MainTabHost) {
            return//父布局忽略点击
        }
        mOnCheckedChangeListener?.let {
            if (!it.canSelectTab()) {
                return//不允许切换tab的情况直接返回
            }
        }
        val count = tabButtons!!.size
        for (i in 0..count-1) {
            if (v == tabButtons!![i]) {
                selectTab(i, true)
                break
            }
        }
    }

    fun setOnCheckedChangeListener(mListener: TabSelectionListener) {
        this.mOnCheckedChangeListener = mListener
    }

}
