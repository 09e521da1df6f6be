/*
 * Renders ad items in the home feed list: the adapter picks this delegate when an item carries an
 * ad, and convert fills in the title, cover, advertiser avatar and name. Toutiao ads register
 * their views with the SDK and report shows and clicks through its callbacks. Other ads report the
 * show at bind time and send avatar and name taps to AdClickListener.
 */
package com.wellara.gaia.mainpage.tab.feedcards

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.ad.AdActionHandler
import com.wellara.gaia.ad.model.AdEntity
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.util.image.ImageLoader2
import com.wellara.gaia.widget.recycler.base.ItemViewDelegate
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger

/**
 * Items passed in must be FeedItem or null; any other type fails the cast in both isForViewType
 * and convert.
 */
class AdCardDelegate : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_home_ad_item
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return hasAdData(item as FeedItem?, position)
    }

    override fun convert(holder: RecyclerViewHolder, item: Any?, position: Int) {
        convertAd(holder, item as FeedItem?, position)
    }

    /**
     * position is ignored; null items and items without an ad are rejected.
     */
    fun hasAdData(feedItem: FeedItem?, position: Int): Boolean {
        return feedItem?.ad != null
    }

    fun convertAd(holder: RecyclerViewHolder, feedItem: FeedItem?, position: Int) {
        bindAd(holder, feedItem)
    }

    private fun bindAd(holder: RecyclerViewHolder, feedItem: FeedItem?) {
        val adBean = feedItem?.ad ?: return
        holder.setText(R.id.item_video_name, adBean.ad_title)
        val iconView: SimpleDraweeView? = holder.getView(R.id.item_video_icon)
        iconView?.let {
            // The cover is requested at screen width by the image view's layout height, e.g. a
            // 1080-pixel screen and a 600-pixel view give a 1080x600 request.
            val videoHeight = it.layoutParams.height
            val screenWidth = GlobalContext.getAppContext().resources.displayMetrics.widthPixels
            ImageLoader2.loadResizedImage(adBean.pic_url, it, 0, screenWidth, videoHeight)
        }

        val shareView = holder.getView<ImageView?>(R.id.img_feedList_share)
        shareView?.visibility = View.GONE

        holder.setText(R.id.user_head_nick, adBean.username)

        // The download label is shown only for non-Toutiao ads that redirect to a download
        val adTextView = holder.getView<TextView?>(R.id.text_ad_download)
        if (adBean.source != "toutiao" && adBean.redirect_type == 2) {
            adTextView?.visibility = View.VISIBLE
        } else {
            adTextView?.visibility = View.GONE
        }

        // The label color comes from app config and is applied only when set; the string must be
        // one Color.parseColor accepts, or it throws.
        if (!AppBaseConfig.getAdLabelColor().isNullOrBlank()) {
            holder.setTextColor(R.id.text_ad, Color.parseColor(AppBaseConfig.getAdLabelColor()))
        }
        val userHeadIcon = holder.getView<SimpleDraweeView?>(R.id.user_head_icon)
        ImageLoader2.loadImage(adBean.headshot, userHeadIcon, R.drawable.icon_oval_gray)

        val userNickView = holder.getView<TextView?>(R.id.user_head_nick)

        // Baidu ads record their own impression against the whole item view on each bind.
        if (null != adBean.baiduFeedAd) {
            adBean.baiduFeedAd?.recordImpression(holder.convertView)
        }

        // This runs on every bind of an ad without a Toutiao object, including rebinds of a
        // recycled row; Toutiao ad shows are reported by TtAdInteractionListener.onAdShow instead.
        if (adBean.ttFeedAd == null) {
            TrackReporter.trackAdFeedShow(adBean.ad_id, adBean.image_type.toString(), adBean.ad_expr_str, adBean.ad_token, adBean.source)
        }


        // Toutiao ads make the whole item plus avatar and nickname clickable through the SDK; if
        // ttFeedAd is null the safe call skips registration and no click handler is set.
        if (adBean.source == "toutiao") {
            val clickViews = mutableListOf<View>().apply {
                add(holder.convertView)
            }
            if (null != userHeadIcon) {
                clickViews.add(userHeadIcon)
            }
            if (null != userNickView) {
                clickViews.add(userNickView)
            }
            adBean.ttFeedAd?.registerViewForInteraction(holder.convertView as ViewGroup, clickViews, null, TtAdInteractionListener())
        } else {
            holder.setOnClickListener(R.id.user_head_icon, AdClickListener(holder.context, holder, adBean))
            holder.setOnClickListener(R.id.user_head_nick, AdClickListener(holder.context, holder, adBean))
        }

    }

    /**
     * Toutiao reports use the hash code of the ad description as the id, take the image type from
     * the SDK ad, and send expression and token empty.
     */
    inner class TtAdInteractionListener : TTFeedAd.AdInteractionListener {
        override fun onAdCreativeClick(view: View?, ad: TTFeedAd?) {

        }

        override fun onAdShow(ttFeedAd: TTFeedAd) {
            TrackReporter.trackAdFeedShow(ttFeedAd.description.hashCode().toString(), AdEntity.toImageType(ttFeedAd).toString(), "", "", "toutiao")
        }

        override fun onAdClicked(view: View?, ttFeedAd: TTFeedAd) {
            TrackReporter.trackAdFeedClick(ttFeedAd.description.hashCode().toString(), AdEntity.toImageType(ttFeedAd).toString(), "", "", "toutiao")
        }
    }

    /**
     * The click is reported first. A Baidu ad then handles it on the item view when present;
     * otherwise AdActionHandler acts on redirect_type using the package name, download URL and H5
     * URL.
     */
    inner class AdClickListener(private val context: Context, private val holder: RecyclerViewHolder, private val ad: AdEntity) : View.OnClickListener {
        override fun onClick(v: View?) {
            TrackReporter.trackAdFeedClick(ad.ad_id, ad.image_type.toString(), ad.ad_expr_str, ad.ad_token, ad.source)
            Logger.log(true, "click ad:", ad.source)
            if (null != ad.baiduFeedAd) {
                ad.baiduFeedAd?.handleClick(holder.convertView)
            } else {
                AdActionHandler().handleAdAction(context, ad.redirect_type, ad.package_name, ad.dl_url, ad.h5_url)
            }
        }

    }

}
