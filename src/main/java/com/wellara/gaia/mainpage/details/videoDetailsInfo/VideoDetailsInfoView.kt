/*
 * A compound view that shows a video's author avatar, nickname, title, like count and like and
 * favorite icons, inflated from a layout into itself. setVideoInfo stores the entity and fills the
 * views. Taps on the avatar, nickname, like area and star area all go through one inner handler.
 * The handler requires a logged-in user and a video id, then forwards like or favorite toggles to
 * the registered VideoClickListener and reports tracking events. Clicks never repaint the icons
 * here; the owner calls updateLikeState and setVideoFavoriteState to do that.
 */
package com.wellara.gaia.mainpage.details.videoDetailsInfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.home.view.widget.MainTabHost
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.update.util.UpdateFormatter
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.util.image.ImageLoader2

class VideoDetailsInfoView : LinearLayout {

    private var videoEntity: VideoEntity? = null
    private var clickListener: VideoClickListener? = null

    /**
     * inflate with attachToRoot true returns the parent, so this holds the view itself, and
     * getVideoDetailInfoView returns this.
     */
    private var rootView: View

    private var avatarView: SimpleDraweeView
    private var nickView: TextView
    private var titleView: TextView

    private var likeCountView: TextView
    private var likeContainer: View
    private var likeIcon: ImageView

    private var startContainer: View
    private var starIcon: ImageView

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_detail_user_info,this,true)

        avatarView = rootView.findViewById(R.id.user_head_icon) as SimpleDraweeView
        nickView= rootView.findViewById(R.id.user_head_nick) as TextView
        titleView= rootView.findViewById(R.id.tv_video_detail_user_info_tile) as TextView

        likeCountView = rootView.findViewById(R.id.tv_video_detail_like) as TextView
        likeContainer = rootView.findViewById(R.id.ll_video_detail_like)
        likeIcon = rootView.findViewById(R.id.im_video_detail_like) as ImageView

        startContainer = rootView.findViewById(R.id.ll_video_detail_start)
        starIcon = rootView.findViewById(R.id.im_video_detail_start) as ImageView

        // Each view gets its own handler instance; they hold no state and choose the action by the
        // clicked view's id.
        nickView.setOnClickListener(ClickHandler())
        startContainer.setOnClickListener(ClickHandler())
        likeContainer.setOnClickListener(ClickHandler())
        avatarView.setOnClickListener(ClickHandler())
    }

    inner class ClickHandler : OnClickListener{
        override fun onClick(view: View?) {
            val userInfo = UserManager.ins()
            // Not logged in: opens login on the first tab and returns before any callback or
            // tracking.
            if (!userInfo.isLogin()) {
                Router.openLogin(context, MainTabHost.TAB_FIRST)
                return
            }
            // Returns quietly when no entity or video id is set, for example before setVideoInfo
            // or after it got null.
            val videoId: String = videoEntity?.videoInfo?.video_id
                    ?: return
            when(view?.id){
                R.id.ll_video_detail_start -> {
                    //favorite
                    if(videoEntity?.collected == 1){
                        clickListener?.onUnfavorite(videoId)
                        TrackReporter.trackFeed2Collect(videoEntity?.videoInfo?.video_id, videoEntity?.user?.uid, 2)
                    }else{
                        clickListener?.onFavorite(videoId)
                        TrackReporter.trackFeed2Collect(videoEntity?.videoInfo?.video_id, videoEntity?.user?.uid, 1)
                    }
                }

                // Same toggle rule as favorites: liked == 1 unlikes with tracking code 2, and
                // anything else likes with code 1.
                R.id.ll_video_detail_like -> {
                    if(videoEntity?.liked == 1){
                        clickListener?.onUnlike(videoId)
                        TrackReporter.trackFeed2Like(videoEntity?.videoInfo?.video_id, videoEntity?.user?.uid, 2)
                    }else{
                        clickListener?.onLike(videoId)
                        TrackReporter.trackFeed2Like(videoEntity?.videoInfo?.video_id, videoEntity?.user?.uid, 1)
                    }
                }

                // Avatar and nickname both open the author's home page, even if uid is null.
                R.id.user_head_icon,
                R.id.user_head_nick -> {
                    Router.openUserHome(context, videoEntity?.user?.uid)
                    TrackReporter.trackFeed2Author(videoEntity?.videoInfo?.video_id, videoEntity?.user?.uid)
                }
            }
        }
    }



    interface VideoClickListener {
        fun onLike(videoId: String)
        fun onUnlike(videoId: String)
        fun onFavorite(videoId: String)
        fun onUnfavorite(videoId: String)
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    fun setOnVideoClickListener(listener: VideoClickListener) {
        clickListener = listener
    }

    fun getVideoDetailInfoView():View{
        return rootView
    }

    /**
     * A null entity clears the stored one, which disables clicks, but leaves the old texts and
     * images on screen.
     */
    fun setVideoInfo(videoEntity: VideoEntity?){
        this.videoEntity = videoEntity
        videoEntity?.apply {
            user?.apply {
                ImageLoader2.load(user?.portrait, avatarView,R.drawable.icon_oval_gray)
            }
            videoInfo?.apply {
                titleView.text = videoInfo.title
                // Raw count shown here is overwritten just below by updateLikeState with the
                // formatted value.
                likeCountView.text = like_count.toString()
            }
            user?.apply {
                nickView.text = user?.nick

            }
            updateLikeState(videoEntity.liked,videoEntity.like_count)
            //set collected
            if(videoEntity.videoInfo != null){
                // The star only updates when videoInfo is present; otherwise it keeps its previous
                // image.
                setVideoFavoriteState(videoEntity.collected == 1)
            }
        }
    }

    fun setVideoFavoriteState(favorite:Boolean){
        if(favorite){
            starIcon.setImageResource(R.drawable.start_checked_true)
        }else{
            starIcon.setImageResource(R.drawable.start_checked_false)
        }
    }

    fun updateLikeState(liked:Int,likeCount:Int){
        if (liked == 1) {
            likeIcon.setImageResource(R.drawable.heart_checked_true)
        } else {
            likeIcon.setImageResource(R.drawable.heart_checked_false)
        }
        // The count is shown through UpdateFormatter rather than as a raw number, so it matches
        // the text set in setVideoInfo.
        likeCountView.text = UpdateFormatter.format(likeCount)

    }
}
