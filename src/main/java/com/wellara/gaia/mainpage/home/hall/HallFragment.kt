package com.wellara.gaia.mainpage.home.hall

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellara.gaia.R
import com.wellara.gaia.login.LoginEvent
import com.wellara.gaia.mainpage.home.event.BackPressEvent
import com.wellara.gaia.mainpage.home.presenter.box.HomeBoxPresenter
import com.wellara.gaia.mainpage.home.view.widget.BoxLayout
import com.wellara.gaia.mainpage.tab.TabFeedFragment
import de.greenrobot.event.EventBus

/**
 * 首页: the recommended feed (TabFeedFragment of the "rec" tab) with the treasure box over it.
 */
class HallFragment : Fragment() {

    private var feedFragment: TabFeedFragment? = null
    private var boxLayout: BoxLayout? = null
    private var boxPresenter: HomeBoxPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        boxLayout = view.findViewById(R.id.hall_box)
        boxPresenter = HomeBoxPresenter(boxLayout!!)
        boxLayout!!.presenter = boxPresenter

        feedFragment = childFragmentManager.findFragmentByTag(FEED_TAG) as TabFeedFragment?
        if (feedFragment == null) {
            feedFragment = TabFeedFragment.newInstance(FEED_TAB)
            childFragmentManager.beginTransaction().add(R.id.hall_feed_container, feedFragment!!, FEED_TAG).commitAllowingStateLoss()
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * MainView calls this by hand too, each time the tab is shown again.
     */
    override fun onResume() {
        super.onResume()
        boxPresenter?.start()
    }

    override fun onPause() {
        super.onPause()
        boxPresenter?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        boxPresenter?.stop()
    }

    /**
     * 刷新首页列表: pulls the feed down to refresh it.
     */
    fun reload() {
        feedFragment?.autoRefresh()
    }

    /**
     * The first back press folds the box's countdown text away.
     */
    fun onEventMainThread(event: BackPressEvent) {
        boxLayout?.collapseTreasure()
    }

    /**
     * After a login the box shows the new user's state.
     */
    fun onEventMainThread(event: LoginEvent) {
        boxPresenter?.start()
    }

    companion object {
        private const val ARG_TAG = "ARG_TAG"
        private const val FEED_TAG = "fragment_feed_rec"
        private const val FEED_TAB = "rec"

        fun newInstance(tag: String): HallFragment =
                HallFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_TAG, tag)
                    }
                }
    }
}
