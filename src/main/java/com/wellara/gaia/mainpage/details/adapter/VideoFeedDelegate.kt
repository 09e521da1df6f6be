/*
 * Binds one FeedItem into the video-detail feed row, showing either a video or an ad in the same
 * layout. convert hands off to bindItem, which fills the title, nickname and cover through shared
 * helpers and toggles the ad badge. For ads it can also tint the badge, record an impression for
 * an attached Baidu ad, and register the row with a TT ad so that AdInteractionCallback reports
 * show and click events. accepts returns true, so this delegate claims every item.
 */
package com.wellara.gaia.mainpage.details.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.util.ImageLoader2
import com.wellara.gaia.widget.recycler.base.ItemViewDelegate
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder

class VideoFeedDelegate : ItemViewDelegate<FeedItem> {

    companion object {
        private val TAG = javaClass.simpleName
    }

    override fun getItemViewLayoutId(): Int = R.layout.layout_video_detail_feed_item

    override fun convert(holder: RecyclerViewHolder?, item: FeedItem?, position: Int) {
        bindItem(holder, item, position)
    }

    override fun isForViewType(item: FeedItem?, position: Int): Boolean = accepts(item, position)


    /**
     * If an item carries both a video and an ad, both blocks run and the ad block runs last, so
     * the ad's title, cover and visible badge are what remain on screen. A video with no large
     * cover never calls bindCover, so the cover view is left as it was.
     */
    fun bindItem(holder: RecyclerViewHolder?, item: FeedItem?, position: Int) {
        item?.video?.run {
            bindTitleAndNick(holder,videoInfo?.title, user?.nick)
            videoInfo?.cover?.large_cover?.run { bindCover(holder,url) }
            setAdShown(holder, false)
        }
        item?.ad?.run {
            bindTitleAndNick(holder,ad_title, username)
            bindCover(holder,pic_url)

           setAdShown(holder, true)

            // The colour is parsed only when it is non-blank, because Color.parseColor throws
            // IllegalArgumentException on text it cannot read.
            if (AppBaseConfig.adColor()?.isNotBlank() == true) {
                holder?.setBackgroundColor(R.id.item_ad, Color.parseColor(AppBaseConfig.adColor()))
            }

            // baidu feed ad
            baiduFeedAd?.run {
                this.recordImpression(holder?.itemView)
            }
            // TT feed ad
            ttFeedAd?.run {
                this.registerViewForInteraction(
                        holder?.itemView?.findViewById<RelativeLayout>(R.id.item_video_rl) as ViewGroup,
                        holder?.itemView ?: null,
                        AdInteractionCallback())

            }
            // Non-TT ads report their show event here with their own id, expr and token. TT ads
            // report theirs through onAdShow instead.
            if (ttFeedAd == null) {
                TrackReporter.trackAdRecoBannerShow(ad_id, ad_expr_str, ad_token, source)
            }
        }

    }

    private fun bindTitleAndNick(holder: RecyclerViewHolder?, title: String?, nick: String?) {
        holder?.setText(R.id.item_video_name, title)
        holder?.setText(R.id.user_head_nick, nick)
        // The nickname view is hidden when the nickname is null or empty.
        holder?.setVisible(R.id.user_head_nick, !TextUtils.isEmpty(nick))
    }

    private fun bindCover(holder: RecyclerViewHolder?, url: String?) {
        val draweeView = holder?.getView(R.id.item_video_icon) as SimpleDraweeView?
        url?.run {
            val width: Int = draweeView?.layoutParams?.width!!
            val height: Int = draweeView?.layoutParams?.height!!
            ImageLoader2.load(url, draweeView, 0, width, height)
        }
    }

    private fun setAdShown(holder: RecyclerViewHolder?, shown: Boolean) {
        holder?.setVisible(R.id.item_ad, shown)
    }

    /**
     * TT shows and clicks are tracked under the source "toutiao", using the hashCode of the ad's
     * description as the id, with empty expr and token. Creative clicks are not tracked.
     */
    inner class AdInteractionCallback : TTFeedAd.AdInteractionListener {
        override fun onAdShow(ad: TTFeedAd?) {
            ad?.run {
                TrackReporter.trackAdRecoBannerShow(description.hashCode().toString(), "", "", "toutiao")
            }
        }

        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {
        }

        override fun onAdClicked(view: View?, ttFeedAd: TTFeedAd) {
            TrackReporter.trackAdRecoBannerClick(ttFeedAd.description.hashCode().toString(), "", "", "toutiao")
        }
    }

    fun accepts(item: FeedItem?, position: Int): Boolean = true

}
