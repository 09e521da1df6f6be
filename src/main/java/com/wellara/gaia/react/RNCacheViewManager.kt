/*
 * Caches React Native root views by module name as a process-wide singleton. createRootView starts
 * a new root view on an activity's ReactInstanceManager and stores it. Fragments get a cached view
 * or a fresh one from getOrCreateRootView. When a module's view is replaced, the old view is kept
 * in a list so that releaseAll can detach and unmount it along with every cached view, then reset
 * the cache.
 */
package com.wellara.gaia.react

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.wellara.gaia.react.fragment.ReactFragment
import java.util.WeakHashMap

/**
 * 管理 RN 的 RootView 的缓存，单例
 */
class RNCacheViewManager {

    companion object {
        val instance: RNCacheViewManager by lazy {
            RNCacheViewManager()
        }
    }

    /**
     * Created lazily by the first createRootView and set back to null by releaseAll. As a
     * WeakHashMap it holds its String keys weakly.
     */
    private var rootViews: MutableMap<String, ReactRootView>? = null

    /**
     * Earlier views whose cache entry was replaced; unmounted in releaseAll.
     */
    private val replacedViews = ArrayList<ReactRootView>()

    /**
     * 由于 RootView 只具有 activity 使用 createRootView 方法进行初始化
     */
    fun getOrCreateRootView(fragment: ReactFragment, moduleName: String): ReactRootView? {

        var view: ReactRootView? = null
        if (this.rootViews != null) {
            view = this.rootViews!![moduleName]
            if (view != null) return view
        }
        // If the fragment is not attached, its activity is null, so createRootView returns null
        // and nothing is cached.
        view = this.createRootView(fragment.activity, null, fragment.getModulename())
        return view
    }

    private fun Activity.getReactNativeHost2(): ReactNativeHost {
        return (application as ReactApplication).reactNativeHost
    }


    fun createRootView(activity: FragmentActivity?, savedInstanceState: Bundle?, moduleName: String): ReactRootView? {
        var rootView: ReactRootView? = null
        if (activity != null) {
            if (this.rootViews == null) {
                this.rootViews = WeakHashMap()
            }
            rootView = ReactRootView(activity)
            rootView.startReactApplication(activity.getReactNativeHost2().getReactInstanceManager(), moduleName, savedInstanceState)
            // put returns the view previously stored for this module. It is kept so that
            // releaseAll still unmounts it.
            this.rootViews!!.put(moduleName, rootView)?.let { this.replacedViews.add(it) }
        }
        return rootView
    }

    fun releaseAll() {
        try {
            // If nothing was created since the last release, rootViews is null. The !! throws, the
            // catch only prints it, and replacedViews is left as is.
            for (entry in this.rootViews!!.entries) {
                val value = entry.value
                // The view is detached from its parent before unmounting, so no layout keeps
                // showing an unmounted root.
                val parent = (entry.value as ReactRootView).getParent()
                if (parent != null) {
                    val viewGroup = parent as ViewGroup
                    viewGroup.removeView(value as View)
                }
                (value as ReactRootView).unmountReactApplication()
            }
            for (view in this.replacedViews) {
                (view.parent as? ViewGroup)?.removeView(view)
                view.unmountReactApplication()
            }
            this.replacedViews.clear()
            this.rootViews!!.clear()
            this.rootViews = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
