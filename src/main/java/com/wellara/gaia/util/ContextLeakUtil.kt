package com.wellara.gaia.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Drops the references the system keeps to a destroyed activity's views: InputMethodManager holds
 * the last focused view until another window takes focus.
 */
object ContextLeakUtil {

    private val IMM_VIEW_FIELDS = arrayOf("mCurRootView", "mServedView", "mNextServedView")

    fun release(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (name in IMM_VIEW_FIELDS) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(manager) as? View
                if (view != null && view.context === activity) {
                    field.set(manager, null)
                }
            } catch (e: Exception) {
                // The field isn't there in this Android version.
            }
        }
    }
}
