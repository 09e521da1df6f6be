/*
 * Opens the share sheet for a feed video when its share icon is tapped, then reports a tracking
 * event.
 */
package com.wellara.gaia.mainpage.tab.feedcards

import android.view.View
import com.wellara.gaia.mainpage.model.VideoInfo
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.share.view.ShareBottomDialog
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder

class ShareClickListener(private val videoInfo: VideoInfo, private val delegate: VideoCardDelegate, private val holder: RecyclerViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing share URL or small cover URL becomes an empty string, so the model always gets
        // non-null values; the second argument is always empty.
        PlayerShareModel(videoInfo.title, "", videoInfo.share_url ?: "", videoInfo.cover?.small_cover?.url
                ?: "", videoInfo.video_id).let {
            ShareBottomDialog(holder.context, it, videoInfo.uid, videoInfo.video_id).show()
        }
        TrackReporter.trackFeedMakeClose()
    }

}
