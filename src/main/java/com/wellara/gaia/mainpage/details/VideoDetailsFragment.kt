/*
 * Hosts a short-video detail screen: a player delegate at the top, a list below whose header holds
 * the video info and share widgets, and a row of ad banners. Launch arguments are read first. A
 * view model built from the details repository then feeds four LiveData streams that drive the
 * player, the header, the paged feed and the banners. Player callbacks and like or favorite
 * actions route back into the same view model and trackers. Orientation changes switch the player
 * layout and window flags, and EventBus task-status events show or hide the watch overlay.
 */
package com.wellara.gaia.mainpage.details

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.PagedList
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.ad.AdActionHandler
import com.wellara.gaia.ad.model.AdEntity
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.details.adapter.VideoFeedDelegate
import com.wellara.gaia.mainpage.details.videoDetailsInfo.VideoDetailsInfoView
import com.wellara.gaia.mainpage.details.view.widget.NonWifiView
import com.wellara.gaia.mainpage.details.viewmodel.VideoDetailViewModel
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.mainpage.model.VideoDiffCallbacks
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.tab.scroll.RecyclerScrollListener
import com.wellara.gaia.mainpage.videotask.TaskVideoView
import com.wellara.gaia.repository.Repository
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.share.view.LittleShareView
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.util.image.ImageLoader
import com.wellara.gaia.video_tiny.callback.VideoCallback
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.wellara.gaia.widget.recycler.adapter.HeaderRecyclerAdapter
import com.quavatro.ingkee.base.ui.util.ScreenUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_details.*

class VideoDetailsFragment : Fragment(),
        View.OnClickListener,
        VideoDetailsInfoView.VideoClickListener,
        NonWifiView.ContinuePlayingListener,
        VideoCallback {



    // Filled only from the launch arguments; if the fragment has no arguments, these keep their
    // initial values, so fromTab stays null rather than "other".
    private var videoModelId: String? = null
    private var fromTab: String? = null
    private var fromPosition = 0
    private var fromRefreshNum = 0


    // 0 while portrait and 1 while landscape; only onConfigurationChanged writes it, and the back
    // button and the task-status handler branch on it.
    var screenState: Int = 0
        private set
    // Passed to the player when a video is bound; defaults to true unless the arguments say
    // otherwise.
    private var showNonWifiView = true

    private var mHeaderLayout: LinearLayout? = null
    private lateinit var mVideoInfoView: VideoDetailsInfoView
    private lateinit var mPlayerShareSocialWidget: LittleShareView
    private lateinit var mRvHeaderAdapter: HeaderRecyclerAdapter<FeedItem>

    private lateinit var viewModel: VideoDetailViewModel


    companion object {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    // The order matters: the arguments must be read before initViews passes the source tab and
    // position to the player. The view model must exist before initViews observes its LiveData,
    // and the load is requested only after the observers are attached. The EventBus registration
    // is undone in onDestroyView.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        readArguments()

        viewModel = createViewModel()
        initViews()

        loadVideoDetail()

        EventBus.getDefault().register(this)

    }

    fun loadVideoDetail() {
        viewModel.updateVideoIdIfChanged(videoModelId)
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle callback forwards to the player delegate: start and resume begin
        // playback, pause hides the controls, stop halts seek updates, and destroying the view
        // releases the player.
        shortvideo_delegate.startPlayback()
    }

    override fun onResume() {
        super.onResume()
        shortvideo_delegate.resumePlayback()
    }

    override fun onPause() {
        shortvideo_delegate.hideControls()
        super.onPause()
    }

    override fun onStop() {
        shortvideo_delegate.stopSeekUpdates()
        super.onStop()
    }

    // Releases the player, unregisters from EventBus, and clears the global flag that marks the
    // detail screen as showing.
    override fun onDestroyView() {
        shortvideo_delegate.release()
        EventBus.getDefault().unregister(this)
        AppBaseConfig.setVideoDetailShowing(false)
        super.onDestroyView()
    }

    // Scoped to this fragment, so the same view model survives configuration changes for as long
    // as the fragment does.
    private fun createViewModel(): VideoDetailViewModel {
        val factory = VideoDetailViewModelFactory()
        return ViewModelProviders.of(this, factory)
                .get(VideoDetailViewModel::class.java)
    }

    private fun initViews() {

        sr_video_refresh.a(false)
        sr_video_refresh.b(false)

        details_back_iv.setOnClickListener(this)
        video_watch_close_iv.setOnClickListener(this)

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because the adapter attaches it as the list header; the info
        // view, share widget and recycler setup all depend on this inflation succeeding.
        mHeaderLayout = inflater.inflate(R.layout.layout_detail_header, null) as LinearLayout?
        mHeaderLayout?.let { headerLayout ->
            mVideoInfoView = headerLayout.findViewById(R.id.video_info)
            mVideoInfoView.setOnVideoClickListener(this)
            mPlayerShareSocialWidget = headerLayout.findViewById(R.id.video_share)
            mPlayerShareSocialWidget.setEnterFrom(GaiaShareContent.SHARE_FROM_DETAIL_VIDEO)
            setupRecyclerView(headerLayout)
        }


        // The player is set up before its callback is assigned, so onVideoStart and onVideoStop
        // reach this fragment only after initPlayer.
        shortvideo_delegate.setVideoSource(fromTab, fromPosition, fromRefreshNum).initPlayer()
        shortvideo_delegate.mShortVideoCallBack = this




        // This is the only path that calls setVideoInformation with true, so the player is bound
        // only when the view model delivers an entity, not on later play or stop callbacks.
        viewModel.videoEntity.observe(this, Observer<VideoEntity?> { e ->
            e?.let {
                setVideoInformation(it,true)
            }
        })

        viewModel.pagedList.observe(this, Observer<PagedList<FeedItem>?> { feedList ->
            mRvHeaderAdapter.submitList(feedList)
        })

        // The refresh list becomes the player's playlist; a null emission leaves the current
        // playlist in place.
        viewModel.refreshItems.observe(this, Observer<List<FeedItem>?> {
            it?.let {
                shortvideo_delegate.setPlayList(it)
            }
        })

        // Each ad found in the first page gets its own banner. The container is shown only when at
        // least one banner exists, and the list then scrolls back to the top.
        viewModel.firstPageItems.observe(this, Observer<List<FeedItem>?> {
            it?.let {
                for (item in it) {
                    item?.ad?.let { ad -> addAdBanner(ad) }
                }
                ad_container?.let {
                    if (it.childCount > 0) {
                        it.setVisibility(View.VISIBLE)
                    } else {
                        it.setVisibility(View.GONE)
                    }
                }
                rv_video_detail?.smoothScrollToPosition(0)
            }
        })
    }

    // Builds one banner per ad. The image width in dp is a third of the screen width minus 32, and
    // its height is 9/16 of that width. For a 360 dp screen, (360 − 12 − 20) / 3 = 109 and 109 × 9
    // / 16 = 61 with integer division, so the image is 109 × 61 dp with 2 dp side margins.
    private fun addAdBanner(ad_entity: AdEntity?) {
        ad_entity?.let { ad ->
            val inflater = LayoutInflater.from(context)
            val banner = inflater.inflate(R.layout.layout_ad_video_detail_banner, null) as RelativeLayout

            banner.findViewById<TextView>(R.id.banner_title)?.text = ad.username

            val screenWidth = ScreenUtil.pxToDp(context, ScreenUtil.getScreenWidth(context))
            val adWidth = (screenWidth - 12 - 20) / 3
            val adHeight = adWidth * 9 / 16
            val lp = RelativeLayout.LayoutParams(ScreenUtil.dpToPx(context, adWidth.toFloat()), ScreenUtil.dpToPx(context, adHeight.toFloat()))
            val m = ScreenUtil.dpToPx(context, 2f)
            lp.setMargins(m, 0, m, 0)
            banner.findViewById<SimpleDraweeView>(R.id.banner_ad_image)?.let {
                it.layoutParams = lp
            }

            // Loads the image at the pixel size just set on the view, which is why the layout
            // params are applied first.
            ad.pic_url?.let { url ->
                banner.findViewById<SimpleDraweeView>(R.id.banner_ad_image)?.let {
                    ImageLoader.loadImage(url, it, 0, it.layoutParams.width, it.layoutParams.height)
                }
            }

            // ==> 上报广告的show状态.
            TrackReporter.trackAdBannerShow(ad.ad_id, ad.ad_expr_str, ad.ad_token, ad.source)

            // ==> 注册 baidu 广告的 show 状态.
            ad.baiduFeedAd?.recordImpression(banner)

            // ==> 注册 toutiao广告的 show 状态.
            ad.ttFeedAd?.registerViewForInteraction(banner, banner.findViewById<SimpleDraweeView>(R.id.banner_ad_image), TtAdInteractionListener())
            // The listener holds the ad, the banner and this fragment, so it can run the ad's
            // action with the fragment's context.
            banner.setOnClickListener(AdBannerClickListener(ad, banner, this@VideoDetailsFragment))

            ad_container?.addView(banner)
        }

    }

    // Needs a non-null activity because of the forced unwrap; the scroll listener is given the
    // adapter so it can react to the adapter's items.
    private fun setupRecyclerView(headerLayout: LinearLayout) {
        val layoutManager = LinearLayoutManager(activity)
        rv_video_detail.layoutManager = layoutManager
        rv_video_detail.setHasFixedSize(true)

        mRvHeaderAdapter = HeaderRecyclerAdapter<FeedItem>(activity!!, VideoDiffCallbacks.getItemCallback())
        mRvHeaderAdapter.addType(VideoFeedDelegate())
        mRvHeaderAdapter.setOnItemClickListener(FeedItemClickListener())
        mRvHeaderAdapter.addHeaderView(headerLayout)               // 添加 HeaderView
        rv_video_detail.adapter = mRvHeaderAdapter
        rv_video_detail.setOnScrollListener(RecyclerScrollListener(mRvHeaderAdapter))
    }

    // A feed item can carry a video, an ad or both, and the two checks run independently. A video
    // opens a new detail screen tagged "details" and is reported with a 1-based position. For an
    // ad, a toutiao ad gets no click action here, a baidu ad handles its own click, and any other
    // ad goes through AdActionHandler; the recommendation click is reported in all three cases.
    inner class FeedItemClickListener : BaseRecyclerAdapter.OnItemClickListener<FeedItem> {
        override fun onItemClick(view: View, holder: RecyclerViewHolder, t: List<FeedItem>?, item: FeedItem?, position: Int) {
            val video = item?.video
            if (video != null) {
                Router.openVideoDetails(this@VideoDetailsFragment.activity!!, video.videoInfo?.video_id, "details")
                TrackReporter.trackFeed2Play(video, position + 1)
            }

            val ad = item?.ad
            if (ad != null) {
                if (ad.ttFeedAd == null) {
                    if (ad.baiduFeedAd != null) {
                        ad.baiduFeedAd?.handleClick(view)
                    } else {
                        val ad_action_handler = AdActionHandler()
                        ad_action_handler.handleAdAction(context, ad.redirect_type, ad.package_name, ad.dl_url, ad.h5_url)
                    }
                }
                TrackReporter.trackAdRecoBannerClick(ad.ad_id, ad.ad_expr_str, ad.ad_token, ad.source)
            }
        }

        override fun onItemLongClick(view: View, holder: RecyclerViewHolder, t: List<FeedItem>?, item: FeedItem?, position: Int): Boolean {
            return false
        }
    }

    // A missing "video_model_id" leaves the id null, and that null is still sent to the tracker
    // and to the view model.
    private fun readArguments() {
        arguments?.let { bundle ->
            videoModelId = bundle.getString("video_model_id")
            fromTab = bundle.getString("from_tab", "other")
            fromPosition = bundle.getInt("from_position", 0)
            fromRefreshNum = bundle.getInt("from_refresh_num", 0)
            showNonWifiView = bundle.getBoolean("show_non_wifi_view", true)


            //Track
            TrackReporter.trackFeedDetail(videoModelId)
        }
    }


    // With isInitPlay false, only the header info and the share model are refreshed, so the player
    // is not re-bound while it is already playing.
    private fun setVideoInformation(video: VideoEntity?, isInitPlay: Boolean) {
        Logger.log(true, "setVideoInformationData() video=${video}, isInitPlay=${isInitPlay}")
        video?.let {
            if (isInitPlay) { // 若是初次播放, 则设置播放器相关.

                setupPlayer(video)
            }

            updateVideoInfo(video)
            updateShareInfo(video) // 更新共享对象.

            rv_video_detail.visibility = View.VISIBLE

        }
    }


    private fun setupPlayer(video: VideoEntity) {
        shortvideo_delegate.bindVideo(video, showNonWifiView, this)
    }

    // 非wifi环境下，继续播放
    override fun onContinuePlaying(video: VideoEntity) {
        video_ad_icon?.visibility = View.GONE
        shortvideo_delegate.checkAndPlay(video)
    }

    private fun updateVideoInfo(video: VideoEntity?) {
        video?.let {
            mVideoInfoView.setVideoInfo(video)
        }
    }

    // Share fields fall back to empty strings when the URL or cover is missing; the share model is
    // skipped entirely when videoInfo is null, but the entity is still posted on EventBus.
    private fun updateShareInfo(video: VideoEntity?) {
        video?.let { it ->
            it.videoInfo?.let { mediaInfo ->
                mPlayerShareSocialWidget.setShareModel(PlayerShareModel(
                        mediaInfo.title,
                        "",
                        mediaInfo.share_url ?: "",
                        mediaInfo.cover?.small_cover?.url ?: "",
                        mediaInfo.video_id))
            }
        }
        EventBus.getDefault().post(video)
    }

    // Starting or stopping a video refreshes the header and the share data for that video without
    // rebinding the player.
    override fun onVideoStart(video: VideoEntity) {
        video?.let { setVideoInformation(it, false) }
    }

    override fun onVideoStop(video: VideoEntity) {
        video?.let { setVideoInformation(it, false) }
    }


    // Portrait clears the fullscreen bit by masking it out of the current attributes and writing
    // them back, then clears the no-limits layout flag. Landscape only sets the fullscreen flag,
    // so both flags are removed again on the next return to portrait.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        Logger.info("onConfigurationChanged isPortrait = " + isPortrait)
        if (isPortrait) {
            screenState = 0
            shortvideo_delegate?.setPortraitSurfaceLayout()
            val attributes = activity?.window?.attributes
            attributes?.apply {
                flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            }
            activity?.window?.attributes = attributes
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            screenState = 1
            shortvideo_delegate?.setLandSurfaceLayout()
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    // In landscape, back does not finish the activity. It shows the task video view again and
    // requests portrait orientation, so a second press is needed to leave the screen.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.details_back_iv -> {
                val activity = activity
                if (activity is VideoDetailsActivity) {
                    if (screenState == 0) {
                        activity.finish()
                    } else {
                        activity.getTaskVideoView()?.setHidden(false)
                        getActivity()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }
                }
            }

            R.id.video_watch_close_iv -> {
                layout_video_watch_view.visibility = View.GONE
            }

        }
    }

    // A toutiao click is reported using the hash of the ad's description as its id, empty strings
    // for the other fields, and "toutiao" as the source; creative clicks and shows are not
    // reported.
    inner class TtAdInteractionListener : TTFeedAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTFeedAd?) {
            ad?.let {
                TrackReporter.trackAdBannerClick(ad.description.hashCode().toString(), "", "", "toutiao")
            }
        }

        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {}

        override fun onAdShow(ad: TTFeedAd?) {}
    }

    class AdBannerClickListener(private val ad: AdEntity, private val banner: RelativeLayout, private val fragment: VideoDetailsFragment) : View.OnClickListener {

        /**
         * A toutiao banner only registers the banner for interaction again on click, while a baidu
         * banner and any other ad act at once; the click is reported on every path.
         */
        override fun onClick(v: View) {
            if (ad.ttFeedAd != null) {
                ad.ttFeedAd?.registerViewForInteraction(banner, banner.findViewById<SimpleDraweeView>(R.id.banner_ad_image), fragment.TtAdInteractionListener())
            } else if (ad.baiduFeedAd != null) {
                ad.baiduFeedAd?.handleClick(banner)
            } else {
                val ad_action_handler = AdActionHandler()
                ad_action_handler.handleAdAction(fragment.context, ad.redirect_type, ad.package_name, ad.dl_url, ad.h5_url)
            }

            TrackReporter.trackAdBannerClick(ad.ad_id, ad.ad_expr_str, ad.ad_token, ad.source)
        }
    }

    // Ignores the requested class and always builds a VideoDetailViewModel over a details
    // repository from the application context. The unchecked cast holds only because
    // createViewModel asks for that class.
    class VideoDetailViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            val repo = Repository.getRepository(GlobalContext.getAppContext()).createDetailsRepository()

            @Suppress("UNCHECKED_CAST")
            return VideoDetailViewModel(repo) as T
        }
    }


    // The second tracker argument marks the action, with "1" for like and "2" for unlike; the
    // favorite pair below uses the same codes.
    override fun onLike(videoId: String) {
        viewModel.loadVideo(videoId)
        TrackReporter.trackFeedLike(videoId, "1")
    }

    override fun onUnlike(videoId: String) {
        viewModel.loadNetworkState(videoId)
        TrackReporter.trackFeedLike(videoId, "2")
    }

    override fun onFavorite(videoId: String) {
        viewModel.loadFirstPage(videoId)
        TrackReporter.trackFeedCollect(videoId, "1")
    }

    override fun onUnfavorite(videoId: String) {
        viewModel.refresh(videoId)
        TrackReporter.trackFeedCollect(videoId, "2")
    }

    // Ignored while screenState is 1. Otherwise the watch view is visible only for the task's
    // initial status and hidden for any other status.
    fun onEventMainThread(event:TaskVideoView.StatusEvent){
        if (screenState == 1) {
            return
        }
        if (event.status == TaskVideoView.getStatusInit()) {

            layout_video_watch_view.visibility = View.VISIBLE
        }else {
            layout_video_watch_view.visibility = View.GONE
        }
    }




}
