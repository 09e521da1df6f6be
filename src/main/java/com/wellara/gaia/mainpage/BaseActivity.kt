/*
 * Base FragmentActivity that reports resume and pause to the Umeng analytics agent and caches
 * findViewById results by id. The companion init enables vector drawables from resources when the
 * class loads, before subclasses inflate layouts.
 */
package com.wellara.gaia.mainpage

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatDelegate
import android.view.View
import com.umeng.analytics.MobclickAgent

open class BaseActivity : FragmentActivity() {

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private var viewCache: HashMap<Int, View>? = null
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup is stored as null, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache !![id] = view
        }
        return view
    }

    companion object {

        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
