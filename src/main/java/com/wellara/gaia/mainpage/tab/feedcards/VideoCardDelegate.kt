/*
 * Binds video items of the home feed list: the adapter picks this delegate when an item carries
 * video data, and convert fills in the title, cover, duration, avatar and nickname. It also wires
 * the share icon and the author's avatar and name to listeners built fresh on each bind from that
 * item's video info.
 */
package com.wellara.gaia.mainpage.tab.feedcards

import android.content.Context
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.router.Router
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.util.image.ImageLoader2
import com.wellara.gaia.widget.recycler.base.ItemViewDelegate
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.format.StringUtils

class VideoCardDelegate : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_home_video_item
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return hasVideoData(item as FeedItem?, position)
    }

    override fun convert(holder: RecyclerViewHolder, item: Any?, position: Int) {
        convertVideo(holder, item as FeedItem?, position)
    }

    /**
     * position is ignored; null items and items without a video are rejected.
     */
    fun hasVideoData(feedItem: FeedItem?, position: Int): Boolean {
        return feedItem?.video != null
    }

    fun convertVideo(holder: RecyclerViewHolder, feedItem: FeedItem?, position: Int) {
        bindVideo(holder, feedItem)
    }

    private fun bindVideo(holder: RecyclerViewHolder, feedItem: FeedItem?) {
        val videoBean = feedItem?.video ?: return
        val videoInfo = videoBean.videoInfo

        holder.setText(R.id.item_video_name, videoInfo.title)

        // The cover loads only when a large cover exists, sized to screen width by the image
        // view's layout height.
        videoInfo.cover?.large_cover?.let { largeCover ->
            val iconView: SimpleDraweeView? = holder.getView(R.id.item_video_icon)
            iconView?.let {
                val videoHeight = it.layoutParams.height
                val screenWidth = GlobalContext.getAppContext().resources.displayMetrics.widthPixels
                ImageLoader2.loadResizedImage(largeCover.url, it, 0, screenWidth, videoHeight)
            }
        }

        videoInfo.play_info?.let {
            // vduration is multiplied by 1000 before formatting as mm:ss, so 95 is passed as
            // 95000; with no play info the time text is left untouched.
            holder.setText(R.id.item_video_time, StringUtils.formatTime(it.vduration * 1000, "mm:ss"))
        }

        // The listeners are created on every bind so they capture this item's video info and uid.
        holder.setOnClickListener(R.id.img_feedList_share, ShareClickListener(videoInfo, this, holder))
        holder.setOnClickListener(R.id.user_head_icon, ProfileClickListener(holder.context, videoInfo.uid))
        holder.setOnClickListener(R.id.user_head_nick, ProfileClickListener(holder.context, videoInfo.uid))

        // The avatar and nickname are set only when the user object exists and the value is
        // non-empty.
        videoBean.user?.let {
            if (!it.portrait.isNullOrEmpty()) {
                val userHeadIcon = holder.getView<SimpleDraweeView?>(R.id.user_head_icon)
                ImageLoader2.loadImage(it.portrait, userHeadIcon, R.drawable.icon_oval_gray)
            }
            if (!it.nick.isNullOrEmpty()) {
                holder.setText(R.id.user_head_nick, it.nick)
            }
        }

    }

    /**
     * Opens the author's page for the captured uid, then reports the author tap.
     */
    inner class ProfileClickListener(private val context: Context, private val uid: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.openUserPage(context, uid)
            TrackReporter.trackFeedAuthor()
        }
    }

}
