package com.wellara.gaia.react.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellara.gaia.react.RNCacheViewManager

/**
 * Shows the React Native page "Task" (the task tab) in the root view the activity created and
 * cached for it.
 */
class ReactFragment : Fragment() {

    fun getModulename(): String {
        return "Task"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = RNCacheViewManager.instance.getOrCreateRootView(this, getModulename())
        // A cached root view may still sit in the container of an earlier fragment.
        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }
}
