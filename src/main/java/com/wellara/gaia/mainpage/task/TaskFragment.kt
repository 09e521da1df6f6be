/*
 * A fragment that hosts a GaiaWebView showing a task page, whose URL is read from
 * ServiceInfoManager under GAIA_TASK_NEW_PAGE. The page loads when the view is created and again
 * on refresh or reload. onResume reports a task-open event to TrackReporter. handleBackPress lets
 * the host route a back press into the web view's history before anything else handles it.
 */
package com.wellara.gaia.mainpage.task

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.wellara.gaia.R
import com.wellara.gaia.serviceinfo.ServiceInfoManager
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.web.GaiaWebView

import java.util.HashMap

class TaskFragment : Fragment() {

    private lateinit var rootView: View
    private var webView: GaiaWebView? = null
    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_task, container, false)
        // The cast throws if the view with id task in fragment_task is not a GaiaWebView.
        webView = rootView.findViewById(R.id.task) as GaiaWebView
        loadTaskPage()
        return rootView
    }

    fun refresh() {
        loadTaskPage()
    }

    fun reload() {
        loadTaskPage()
    }

    override fun onResume() {
        super.onResume()
        TrackReporter.trackTaskOpen()
    }

    fun loadTaskPage() {
        // Does nothing if webView has not been set yet, for example when called before
        // onCreateView.
        webView?.let {
            val baseURL = ServiceInfoManager.getInstance().getValue("GAIA_TASK_NEW_PAGE")
            it.refreshData(baseURL)
        }
    }

    /**
     * Returns true only when the back press was used to go back in the web history; false leaves
     * handling to the caller.
     */
    fun handleBackPress(): Boolean {
        if (webView?.webView?.canGoBack() == true) {
            webView?.webView?.goBack()
            return true
        }
        return false
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        private val FROM_KEY = "from"
    }
}
