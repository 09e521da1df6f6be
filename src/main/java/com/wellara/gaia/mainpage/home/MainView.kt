/*
 * Hosts the bottom tab bar and three tab fragments (hall, video center, my) that share one
 * container. MainTabHost reports selections to onTabChecked. On a new tab it shows that tab's
 * fragment and hides the others, creating the fragment under a fixed tag the first time; on a
 * repeated tap it reloads the current fragment. The video center is a ReactFragment or a
 * TaskFragment, depending on ReactBundleConfig.isEnabled at the time of each call. onShow resets
 * all of this and registers with EventBus, whose UpdateEvents switch tabs, and onDetach
 * unregisters. The context must be a FragmentActivity.
 */
package com.wellara.gaia.mainpage.home

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.home.event.UpdateEvent
import com.wellara.gaia.mainpage.home.hall.HallFragment
import com.wellara.gaia.mainpage.home.view.widget.MainTabHost
import com.wellara.gaia.mainpage.home.view.widget.TabButton
import com.wellara.gaia.mainpage.task.TaskFragment
import com.wellara.gaia.mine.MyFragment
import com.wellara.gaia.react.fragment.ReactFragment
import com.wellara.gaia.react.hotfix.ReactBundleConfig
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.user.UserManager
import de.greenrobot.event.EventBus

/**
 * 首页内容view
 */
class MainView : RelativeLayout, View.OnClickListener, MainTabHost.TabSelectionListener {

    private val hallTag = "fragment_hall"
    private val videoCenterTag = "fragment_videocenter"
    private val myTag = "fragment_my"

    /**
     * -1 matches no tab, so the first onTabChecked after onShow always takes the show path, even
     * for TAB_FIRST.
     */
    private var currentTabId = -1

    /**
     * These are the tags removeAllFragments looks up; each show method adds its fragment under one
     * of them.
     */
    private val tabs = listOf<String>(hallTag, videoCenterTag, myTag)

    private lateinit var mainTabHost: MainTabHost
    private lateinit var bottomView: View
    private lateinit var fragmentManager: FragmentManager

    private var hallFragment: HallFragment? = null
    private var videoCenterFragment: TaskFragment? = null
    private var videoCenterReactFragment: ReactFragment? = null
    private var myFragment: MyFragment? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initViews()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_page, this, true)
        mainTabHost = findViewById(R.id.tab_host)
        mainTabHost.setOnCheckedChangeListener(this)
        bottomView = findViewById(R.id.bottom_tab_container)
        // The cast requires the hosting context to be a FragmentActivity; any other context throws
        // here during construction.
        fragmentManager = (getContext() as FragmentActivity).supportFragmentManager
    }

    /**
     * 显示
     */
    fun onShow() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (fragmentManager == null) {
            fragmentManager = (context as FragmentActivity).supportFragmentManager
        }
        // Removal goes by tag rather than through the fields, so any fragment the manager holds
        // under these tags is dropped. Clearing the fields afterwards makes each show method
        // create a fresh fragment.
        removeAllFragments()
        hallFragment = null
        videoCenterFragment = null
        videoCenterReactFragment = null
        myFragment = null
        currentTabId = -1
        // Because currentTabId was just reset, selecting the first tab is treated as a change
        // rather than a repeat tap.
        mainTabHost.setChecked(MainTabHost.TAB_FIRST)
    }

    fun onDetach() {
        EventBus.getDefault().unregister(this)
    }

    fun isPlayingVideo(): Boolean {
        // This is true only on the video tab with a TaskFragment in place; with React enabled that
        // field stays null, so the result is false.
        if (videoCenterFragment == null || currentTabId != MainTabHost.TAB_SECOND) {
            return false
        }
        return videoCenterFragment?.handleBackPress() ?: false
    }

    fun onTabsRefreshed() {

    }

    fun onTabsCleared() {

    }

    override fun canSelectTab(): Boolean {
        // Tabs can switch only while the bottom bar sits at translationY 0, not while it is
        // shifted.
        return bottomView.translationY == 0F
    }

    /**
     * 首页列表刷新
     */
    fun refreshHallFragment() {
        // The hall fragment must have been created since the last onShow, or the !! throws.
        if (hallFragment!!.isResumed) {
            hallFragment!!.reload()
        }
    }

    /**
     * 切换到事件指定的tab
     */
    fun onEventMainThread(updateEvent: UpdateEvent) {
        mainTabHost.setChecked(updateEvent.tabId)
    }

    /**
     * Example: with the hall tab current, tapping the third tab shows the my fragment and sets the
     * hall icon to the home selector. Tapping the hall tab again with isAgain true spins the icon
     * and reloads the hall. A repeat with isAgain false changes nothing, but still returns true.
     */
    override fun onTabChecked(tabId: Int, isAgain: Boolean): Boolean {
        if (currentTabId != tabId) {
            //第一个tab被选中的话，展示首页内容
            if (tabId == MainTabHost.TAB_FIRST) {
                val hallTab = findViewById<TabButton>(R.id.mainHallTab)
                hallTab.setTabBarIcon(context.resources.getDrawable(R.drawable.tab_refresh))
                showHallFragment()
                TrackReporter.trackFeedOpen()
            } else if (tabId == MainTabHost.TAB_SECOND) {
                val hallTab = findViewById<TabButton>(R.id.mainHallTab)
                hallTab.setTabBarIcon(context.resources.getDrawable(R.drawable.tab_home_selector))
                showVideoCenterFragment()
            } else if (tabId == MainTabHost.TAB_THIRD) {
                val hallTab = findViewById<TabButton>(R.id.mainHallTab)
                hallTab.setTabBarIcon(context.resources.getDrawable(R.drawable.tab_home_selector))
                showMyFragment()
            }
        } else {
            if (isAgain) {
                if (tabId == MainTabHost.TAB_FIRST) {
                    val hallTab = findViewById<TabButton>(R.id.mainHallTab)
                    hallTab.spinIcon()
                    hallFragment!!.reload()
                } else if (tabId == MainTabHost.TAB_SECOND) {
                    videoCenterFragment?.refresh()
                } else if (tabId == MainTabHost.TAB_THIRD) {
                    myFragment!!.refresh()
                }
            }
        }

        // This is updated only after the branches, so the comparison above sees the previous tab.
        currentTabId = tabId
        return true
    }

    /**
     * 移除全部的fragments
     */
    private fun removeAllFragments() {
        // Each fragment is removed in its own transaction; commitAllowingStateLoss lets the commit
        // go through even after the activity has saved its state.
        var fm: Fragment?
        for (tag in tabs) {
            fm = fragmentManager.findFragmentByTag(tag)
            if (fm != null) {
                fragmentManager.beginTransaction().remove(fm).commitAllowingStateLoss()
            }
        }
    }

    /**
     * 显示首页fragment
     */
    private fun showHallFragment() {
        try {
            if (hallFragment == null) {
                hallFragment = HallFragment.newInstance(hallTag)
                fragmentManager.beginTransaction().add(R.id.fragment_container, hallFragment, hallTag).commitAllowingStateLoss()
                hideVideoFragment()
                hideFragment(myFragment)
            } else {
                // onResume is called directly, since show() alone does not resume a fragment that
                // hideFragment paused.
                hallFragment?.onResume()
                fragmentManager.beginTransaction().show(hallFragment).commitAllowingStateLoss()
                hideVideoFragment()
                hideFragment(myFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示视频fragment
     */
    private fun showVideoCenterFragment() {
        try {
            // The flag is read at each call. The else branch is reached only once the fragment
            // matching the current flag exists.
            if (ReactBundleConfig.instance.isEnabled && videoCenterReactFragment == null) {
                videoCenterReactFragment = ReactFragment()
                fragmentManager.beginTransaction().add(R.id.fragment_container, videoCenterReactFragment, videoCenterTag).commitAllowingStateLoss()

                hideFragment(hallFragment)
                hideFragment(myFragment)
            } else if (!ReactBundleConfig.instance.isEnabled && videoCenterFragment == null) {
                videoCenterFragment = TaskFragment()
                fragmentManager.beginTransaction().add(R.id.fragment_container, videoCenterFragment, videoCenterTag).commitAllowingStateLoss()

                hideFragment(hallFragment)
                hideFragment(myFragment)
            } else {
                resumeVideoCenterFragment()
                hideFragment(hallFragment)
                hideFragment(myFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The !! calls hold because this runs only from that else branch, where the fragment for the
     * current flag value exists.
     */
    private fun resumeVideoCenterFragment() {
        if (ReactBundleConfig.instance.isEnabled) {
            videoCenterReactFragment!!.onResume()
            fragmentManager.beginTransaction().show(videoCenterReactFragment).commitAllowingStateLoss()
        } else {
            // The TaskFragment reloads every time its tab comes back; the React fragment is only
            // resumed and shown.
            videoCenterFragment!!.onResume()
            videoCenterFragment!!.reload()
            fragmentManager.beginTransaction().show(videoCenterFragment).commitAllowingStateLoss()
        }
    }

    private fun hideVideoFragment() {
        // Only the variant that matches the current flag is hidden.
        if (ReactBundleConfig.instance.isEnabled) {
            hideFragment(videoCenterReactFragment)
        } else {
            hideFragment(videoCenterFragment)
        }
    }

    /**
     * 显示我的fragment
     */
    private fun showMyFragment() {
        try {
            val tempMyFragment = myFragment
            if (tempMyFragment == null) {
                myFragment = MyFragment()
                fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment, myTag).commitAllowingStateLoss()

                hideFragment(hallFragment)
                hideVideoFragment()
            } else {
                // A logged-out user gets a new MyFragment each time this tab is selected. A
                // logged-in user keeps the existing one, which is resumed and reloaded.
                if (!UserManager.ins().isLogin) {
                    // The removal and the re-add are separate commits, both under myTag.
                    fragmentManager.beginTransaction().remove(tempMyFragment).commitAllowingStateLoss()
                    myFragment = MyFragment()
                    fragmentManager.beginTransaction().add(R.id.fragment_container, myFragment, myTag).commitAllowingStateLoss()

                    hideFragment(hallFragment)
                    hideVideoFragment()
                } else {
                    tempMyFragment.onResume()
                    tempMyFragment.reload()
                    fragmentManager.beginTransaction().show(tempMyFragment).commitAllowingStateLoss()

                    hideFragment(hallFragment)
                    hideVideoFragment()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 隐藏framgent
     */
    private fun hideFragment(fragment: Fragment?) {
        if (fragment != null) {
            if (fragmentManager != null) {
                // onPause is called only for a visible fragment, so a fragment that is already
                // hidden is not paused again.
                if (fragment.isVisible) {
                    fragment.onPause()
                }
                fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
            }
        }
    }

    override fun onClick(view: View?) {

    }

    companion object {
        private val TAG = javaClass.simpleName
    }
}
