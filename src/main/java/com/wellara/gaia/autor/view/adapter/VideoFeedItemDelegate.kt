/*
 * Binds one VideoEntity into a video feed row: the title, a watch-count string, the publish date
 * as yyyy-MM-dd, and a cover image sized to the icon view's layout params. The recycler calls
 * isForViewType, which always answers true, so this delegate claims every item. It then calls
 * convert, which forwards to bindVideo.
 */
package com.wellara.gaia.autor.view.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.util.ImageLoader2
import com.wellara.gaia.widget.recycler.base.ItemViewDelegate
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.TimeFormatUtils

class VideoFeedItemDelegate : ItemViewDelegate<VideoEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_autor_detail_video_feed_item
    }

    override fun isForViewType(item: VideoEntity?, position: Int): Boolean {
        return isForEntity(item, position)
    }

    override fun convert(holder: RecyclerViewHolder?, t: VideoEntity?, position: Int) {
        bindVideo(holder, t, position)
    }

    fun bindVideo(holder: RecyclerViewHolder?, entity: VideoEntity?, i: Int) {
        holder?.setText(R.id.item_video_name, entity?.videoInfo?.title)
        var totalViewedCount = GlobalContext.getString(R.string.watch_count, entity?.watch_count)
        totalViewedCount = String.format(totalViewedCount)
        holder?.setText(R.id.tv_video_viewed_count, totalViewedCount)
        // publish_time is read as seconds and scaled to milliseconds, so 1500000000 becomes
        // 1500000000000. The !! throws if entity, videoInfo or publish_time is null.
        val createTime = entity?.videoInfo?.publish_time!!.toLong() * 1000
        val viewedTime = TimeFormatUtils.format(createTime, "yyyy-MM-dd")
        holder?.setText(R.id.tv_video_create_time, viewedTime)
        val sdvVideoIcon = holder?.getView(R.id.sdv_item_video_icon) as SimpleDraweeView?

        entity?.videoInfo?.cover?.large_cover?.apply {
            val width = sdvVideoIcon?.layoutParams?.width
            val height = sdvVideoIcon?.layoutParams?.height
            ImageLoader2.loadImage(url, sdvVideoIcon, 0, width!!, height!!)
        }


    }

    companion object {
        private val clazz = VideoFeedItemDelegate::class.java
    }

    /**
     * Returns true for every item and position, null included.
     */
    fun isForEntity(entity: VideoEntity?, position: Int): Boolean {
        return true

    }
}
