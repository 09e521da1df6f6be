/*
 * Shows one tab's feed of video and ad cards in a paged list and opens the video details screen or
 * handles the ad when a card is clicked. onCreate reads the tab code and gets a TabFeedViewModel.
 * onViewCreated then builds the adapter with a video and an ad delegate, observes the view model's
 * paged list and refresh state, and either selects the tab or sets the no-network view. On a
 * non-Wi-Fi connection where non-Wi-Fi play is not yet allowed, a video click shows a NonWifiView
 * inside the card instead of launching. That view calls back into onContinuePlaying. The refresh
 * count, the last clicked position and the per-position inflation record tie the click, refresh
 * and launch paths together.
 */
package com.wellara.gaia.mainpage.tab

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.PagedList
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.ViewStub

import com.wellara.gaia.R
import com.wellara.gaia.ad.AdActionHandler
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.mainpage.details.VideoDetailsActivity
import com.wellara.gaia.mainpage.details.view.widget.NonWifiView
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoDiffCallbacks
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.tab.feedcards.AdCardDelegate
import com.wellara.gaia.mainpage.tab.feedcards.VideoCardDelegate
import com.wellara.gaia.mainpage.tab.listener.FeedScrollListener
import com.wellara.gaia.mainpage.tab.viewmodel.TabFeedViewModel
import com.wellara.gaia.network.Network
import com.wellara.gaia.network.config.Model
import com.wellara.gaia.network.paging.NetworkState
import com.wellara.gaia.repository.Repository
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.wellara.gaia.widget.empty_recyclerview.EmptyRecyclerView
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.c

class TabFeedFragment : Fragment(), NonWifiView.ContinuePlayingListener {
  private lateinit var viewModel: TabFeedViewModel
  /**
   * Set once in onCreate and passed to the scroll listener, selectTab, tracking calls and every
   * details intent.
   */
  private var tabCode: String = ""
  /**
   * Hold the single card currently showing the non-Wi-Fi prompt. The previous card's views are
   * reset before these fields move, so through them at most one card shows it at a time.
   */
  private var nonWifiView: NonWifiView? = null
  private var startImage: ImageView? = null
  /**
   * Starts at 1 and grows by one on each refresh callback, so after the first refresh it is 2. It
   * is reported to tracking and to the details screen.
   */
  private var refreshNum: Int = 1
  /**
   * Zero-based adapter position of the last clicked card; -1 means no click yet, and then no
   * position extra is sent.
   */
  private var videoPosition: Int = -1
  /**
   * Records the positions whose non-Wi-Fi ViewStub has already been inflated since the last
   * refresh.
   */
  private val playingStates = SparseArray<Boolean>()

  /**
   * Builds the view model around a tab repository from the application context. ViewModelProviders
   * calls create only when this fragment's store has no instance yet, so a recreated fragment
   * reuses the existing model.
   */
  class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      val repository = Repository.getRepository(GlobalContext.getAppContext()).createTabRepository()
      @Suppress("UNCHECKED_CAST")
      return TabFeedViewModel(repository) as T
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Falls back to "rec" when there are no arguments or the key is absent.
    tabCode = arguments?.getString("ARG_PAGE_TYPE", "rec") ?: "rec"
    viewModel = initViewModel()
  }

  private fun initViewModel(): TabFeedViewModel =
      ViewModelProviders.of(this, ViewModelFactory()).get(TabFeedViewModel::class.java)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.home_video_layout, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initRecyclerView()
    initRefreshListener()
    initNetworkState()
  }

  override fun onResume() {
    super.onResume()
    viewModel.refreshIfStale()
  }

  private fun initRecyclerView() {
    view!!.findViewById<EmptyRecyclerView>(R.id.rv_home_video)
        .setHasFixedSize(true)
    val adapter = BaseRecyclerAdapter(context!!, VideoDiffCallbacks.getItemCallback())
    adapter.addType(VideoCardDelegate())
    adapter.addType(AdCardDelegate())
    adapter.setOnItemClickListener(ItemClickListener())
    view!!.findViewById<EmptyRecyclerView>(R.id.rv_home_video)
        .setOnScrollListener(FeedScrollListener(tabCode, adapter))
    view!!.findViewById<EmptyRecyclerView>(R.id.rv_home_video)
        .setEmptyView(view!!.findViewById(R.id.home_feed_empty_view))
    view!!.findViewById<EmptyRecyclerView>(R.id.rv_home_video).adapter = adapter
    // Bound to viewLifecycleOwner, so the observer stops when the fragment's view is destroyed.
    // Each new list replaces the adapter's contents.
    viewModel.pagedList.observe(viewLifecycleOwner, Observer<PagedList<FeedItem>> {
      adapter.submitList(it)
      val layout = view!!.findViewById<SmartRefreshLayout>(R.id.sr_feed_home_video)
      if (layout.h()) {
        layout.c(500)
      }
    })
  }

  private fun initRefreshListener() {
    viewModel.refreshState.observe(this, Observer<NetworkState> {
      // Only the loaded state triggers the layout call; loading or error states are ignored here.
      if (it == NetworkState.loaded()) {
        view!!.findViewById<SmartRefreshLayout>(R.id.sr_feed_home_video).c(500)
      }
    })

    view!!.findViewById<SmartRefreshLayout>(R.id.sr_feed_home_video)
        .a(RefreshListener())
  }

  private fun initNetworkState() {
    // The network is checked once, when the view is created. Offline, selectTab is skipped and
    // only the no-network view is attached to the list.
    if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
      view!!.findViewById<EmptyRecyclerView>(R.id.rv_home_video)
          .setNoNetView(view!!.findViewById(R.id.layout_feedlist_no_network))
    } else {
      viewModel.selectTab(tabCode)
    }
  }

  /**
   * 下拉刷新
   */
  fun autoRefresh() {
    view?.findViewById<SmartRefreshLayout>(R.id.sr_feed_home_video)?.e(0)
  }

  companion object {
    /**
     * Stores the tab code under the same key onCreate reads, so a fragment built here never falls
     * back to the default.
     */
    fun newInstance(tab_code: String): TabFeedFragment =
        TabFeedFragment().apply {
          arguments = Bundle().apply {
            putString("ARG_PAGE_TYPE", tab_code)
          }
        }
  }

  override fun onContinuePlaying(video: VideoEntity) {
    // Once set, later clicks skip the prompt because onItemClick checks this flag before
    // launching.
    AppBaseConfig.setNonWifiPlayAllowed(true)
    startVideoDetailsActivity(video)
  }

  private fun startVideoDetailsActivity(entity: VideoEntity) {
    val intent = Intent(context, VideoDetailsActivity::class.java)
    intent.putExtra("show_non_wifi_view", false)
    intent.putExtra("video_details_id", entity.videoInfo.video_id)
    intent.putExtra("video_tab", tabCode)
    // The adapter position is sent one-based, so the first card (position 0) is sent as 1.
    if (videoPosition >= 0) {
      intent.putExtra("video_position", videoPosition + 1)
    }
    intent.putExtra("refresh_num", refreshNum)
    startActivity(intent)
  }

  /**
   * Registered on the refresh layout in initRefreshListener. It resets the per-list state because
   * positions from the old list no longer match the new one.
   */
  inner class RefreshListener : c {
    override fun a_(refreshLayout: j) {
      viewModel.refresh()
      ++refreshNum
      nonWifiView?.visibility = View.GONE
      playingStates.clear()
    }
  }

  inner class ItemClickListener : BaseRecyclerAdapter.OnItemClickListener<FeedItem> {
    override fun onItemClick(view: View, holder: RecyclerViewHolder, items: List<FeedItem>?, item: FeedItem?, position: Int) {
      videoPosition = position
      val videoEntity = item?.video
      if (videoEntity != null) {
        //3、4g 网络，点击需要弹出播放控制框
        if (Network.isAvailable() && !Network.isNetworkType(Model.WIFI_ONLY) && !AppBaseConfig.isNonWifiPlayAllowed()) {
          // A ViewStub can be inflated only once and leaves its parent afterwards. The recorded
          // position and the parent check together keep a second click on the card from inflating
          // it again.
          if (!playingStates.get(position, false)) {
            playingStates.put(position, true)
            val continuePlayLayout = holder.getView(R.id.vs_non_wifi_view) as ViewStub?
            if (continuePlayLayout?.parent != null) {
              continuePlayLayout.inflate()
            }
          }

          // Hides the previous card's prompt before the field is pointed at this card's view.
          nonWifiView?.visibility = View.GONE
          nonWifiView = holder.getView(R.id.non_wifi_view) as NonWifiView?
          nonWifiView?.visibility = View.VISIBLE
          nonWifiView?.setVideoInfo(videoEntity)
          nonWifiView?.setOnContinuePlayingListener(this@TabFeedFragment)

          // Restores the previous card's start image before hiding the one in the clicked card.
          startImage?.visibility = View.VISIBLE
          startImage = holder.getView(R.id.video_start_image) as ImageView?
          startImage?.visibility = View.GONE
        } else {
          Logger.log("onItemClick() video=" + videoEntity.videoInfo.video_id + ", tabkey=" + tabCode)
          // Tracking also gets the one-based position and the current refresh count.
          TrackReporter.trackFeedPlay(videoEntity.videoInfo.video_id,
              videoEntity.videoInfo.token,
              videoEntity.videoInfo.expr_str, tabCode, position + 1, refreshNum)

          startVideoDetailsActivity(videoEntity)
        }
      }

      val adEntity = item?.ad
      if (adEntity != null) {
        TrackReporter.trackAdFeedClick(adEntity.ad_id, adEntity.image_type.toString(), adEntity.ad_expr_str,
            adEntity.ad_token, adEntity.source)
        Logger.logArgs(true, "click ad:", adEntity.source)
        // Ads that carry a baiduFeedAd hand the click to it. All others go to AdActionHandler with
        // their redirect type, package and URLs.
        if (adEntity.baiduFeedAd != null) {
          adEntity.baiduFeedAd?.handleClick(view)
        } else {
          AdActionHandler().handleAdAction(this@TabFeedFragment.context, adEntity.redirect_type, adEntity.package_name,
              adEntity.dl_url, adEntity.h5_url)
        }
      }
    }

    /**
     * Returns true, so long clicks are consumed and do nothing.
     */
    override fun onItemLongClick(view: View, holder: RecyclerViewHolder, items: List<FeedItem>?, item: FeedItem?, position: Int): Boolean {
      return true
    }
  }
}
