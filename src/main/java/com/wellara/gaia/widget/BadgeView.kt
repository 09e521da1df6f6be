package com.wellara.gaia.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The count or dot on a tab button.
 */
class BadgeView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * Clears the badge and hides it.
     */
    fun reset() {
        text = ""
        visibility = GONE
    }
}
